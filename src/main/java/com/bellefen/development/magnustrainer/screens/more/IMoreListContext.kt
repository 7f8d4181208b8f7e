package com.bellefen.development.magnustrainer.screens.more

/**
 * A screen that shows a MoreListAdapter list in the main activity: the More tab, settings or
 * about.
 */
interface IMoreListContext
