// Joins the test's ports to the app. The app calls exit() when the user confirms quitting.
app.ports.outro.subscribe(function (level) { nativeMethods.outro(level); });
app.ports.showExitScreen.subscribe(function () { nativeMethods.showExitScreen(); });

function exit() {
    app.ports.exit.send(null);
}
