package com.melsarel.cargo.core.auth

/** OTP kodunun geçerlilik süresi, yeniden gönderme süresi ve kod uzunluğu. */
data class OtpInfo(val expiresIn: Int, val resendIn: Int, val codeLength: Int)
