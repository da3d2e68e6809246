package com.melsarel.cargo

/**
 * Launcher activity; [Hilt_MainActivity] joins it to the Dagger component so hiltViewModel()
 * resolves through it. AppRoot (still out of the build) becomes its content in this file.
 */
class MainActivity : Hilt_MainActivity()
