/*
 * Concrete MoreListItem that forwards a display name, an action and optional left and right icon
 * resources to its parent constructor, adding nothing of its own.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

/**
 * List item used for MoreList.
 */
class RegularItem : MoreListItem {

    constructor(name: String,
                moreListAction: MoreListAction,
                leftIconResource: Int? = null,
                rightIconResource: Int? = null) : super(name, moreListAction, leftIconResource, rightIconResource)

}
