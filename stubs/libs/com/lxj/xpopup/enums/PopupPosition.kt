// Stand-in for XPopup's PopupPosition (com.lxj.xpopup), which Maven Central does not serve.
package com.lxj.xpopup.enums

enum class PopupPosition { Left, Right, Top, Bottom }
