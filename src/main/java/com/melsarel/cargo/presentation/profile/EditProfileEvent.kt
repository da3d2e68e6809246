/*
 * One-off outcome of editing the profile, currently only a save.
 */
package com.melsarel.cargo.presentation.profile

sealed interface EditProfileEvent {
    /** 保存成功。 */
    data object Saved : EditProfileEvent
}
