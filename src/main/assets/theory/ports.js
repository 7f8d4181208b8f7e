// Runs once the body exists: asks the app for the lesson, which it passes to loadDocument.
nativeMethods.giveMeTheDocumentJsonPlease();
