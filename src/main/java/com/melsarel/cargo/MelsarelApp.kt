package com.melsarel.cargo

/** The Application; [Hilt_MelsarelApp] builds and holds the Dagger component. */
class MelsarelApp : Hilt_MelsarelApp()
