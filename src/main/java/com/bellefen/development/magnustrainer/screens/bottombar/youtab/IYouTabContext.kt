package com.bellefen.development.magnustrainer.screens.bottombar.youtab

/**
 * The owner of the You tab's UI.
 */
interface IYouTabContext
