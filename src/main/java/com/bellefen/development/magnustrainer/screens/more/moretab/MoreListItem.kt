/*
 * One list row: label, action and optional left/right icon resources.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

open class MoreListItem(val name: String, val moreListAction: MoreListAction, val leftIconResource: Int? = null, val rightIconResource: Int? = null)
