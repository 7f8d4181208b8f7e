package com.bellefen.development.magnustrainer.screens.development

/**
 * The development screen's state; its buttons only navigate, so it holds none.
 */
class DevelopmentModel
