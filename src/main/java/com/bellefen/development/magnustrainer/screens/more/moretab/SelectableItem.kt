/*
 * A MoreListItem that also holds a Binder with the selected item's name; the name, the action and
 * the optional icons pass straight to MoreListItem.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

import com.bellefen.development.magnustrainer.infrastructure.Binder

class SelectableItem(name: String, val selectedItemName: Binder<String>, moreListAction: MoreListAction, leftIconResource: Int? = null, rightIconResource: Int? = null): MoreListItem(name,moreListAction, leftIconResource, rightIconResource){
    
}
