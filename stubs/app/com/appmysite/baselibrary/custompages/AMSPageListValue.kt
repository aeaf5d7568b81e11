/*
 * Stand-in for AMSPageListValue of the app maker's base library (com.appmysite.baselibrary), which
 * no registry serves: a row of the page list, the same list item as the app's TagItem, whose parent
 * the page list calls parentId.
 */
package com.appmysite.baselibrary.custompages

import app.pages.detail.TagItem

typealias AMSPageListValue = TagItem

var TagItem.parentId: String?
    get() = parent
    set(value) {
        parent = value
    }
