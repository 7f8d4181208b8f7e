package com.bellefen.development.magnustrainer.screens

/**
 * The owner of a screen's UI, a fragment that the UI builds its views for.
 */
interface IBaseUIContext
