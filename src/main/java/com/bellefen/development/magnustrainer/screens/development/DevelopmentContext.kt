package com.bellefen.development.magnustrainer.screens.development

import com.bellefen.development.magnustrainer.screens.IBaseUIContext

/**
 * The owner of the development screen, whose buttons open screens under test.
 */
interface DevelopmentContext : IBaseUIContext
