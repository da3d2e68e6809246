package com.melsarel.cargo.core.utils

/**
 * HTTP-ошибка с кодом ответа и уже прочитанным телом ([errorBody]).
 * [ErrorMapper] отображает её как обычную серверную ошибку по [code].
 */
class ApiHttpException(
    val code: Int,
    val errorBody: String?,
) : RuntimeException("HTTP $code")
