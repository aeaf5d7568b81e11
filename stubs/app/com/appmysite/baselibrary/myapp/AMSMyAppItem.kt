/*
 * Stand-in for AMSMyAppItem of the app maker's base library (com.appmysite.baselibrary), which no
 * registry serves: one of the admin's apps as AMSMyAppsView shows it.
 */
package com.appmysite.baselibrary.myapp

class AMSMyAppItem {
    var appName: String? = null
    var clientId: String? = null
    var clientSecret: String? = null
}
