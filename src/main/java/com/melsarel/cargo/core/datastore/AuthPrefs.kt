package com.melsarel.cargo.core.datastore

import javax.inject.Qualifier

/** Kimlik tercihleri. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthPrefs
