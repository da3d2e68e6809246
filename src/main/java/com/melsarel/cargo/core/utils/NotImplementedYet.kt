package com.melsarel.cargo.core.utils

/**
 * Маркер «фича ещё не подключена к бэкенду».
 * [ErrorMapper] показывает его как `R.string.error_not_implemented`.
 */
class NotImplementedYet(val featureKey: String) :
    RuntimeException("Feature \"$featureKey\" is not yet wired to the backend")
