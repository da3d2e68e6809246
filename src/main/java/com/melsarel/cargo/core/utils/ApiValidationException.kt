package com.melsarel.cargo.core.utils

/**
 * Сервер вернул ошибку валидации: ошибки по отдельным полям ([fieldErrors])
 * и общие ошибки ([nonFieldErrors]).
 */
class ApiValidationException(
    val fieldErrors: Map<String, List<String>>,
    val nonFieldErrors: List<String>,
) : RuntimeException("Validation error")
