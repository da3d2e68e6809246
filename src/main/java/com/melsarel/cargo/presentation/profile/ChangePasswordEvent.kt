/*
 * Single-shot outcomes of the change-password flow, currently only success.
 */
package com.melsarel.cargo.presentation.profile

sealed interface ChangePasswordEvent {
    /** 密码修改成功。 */
    data object Changed : ChangePasswordEvent
}
