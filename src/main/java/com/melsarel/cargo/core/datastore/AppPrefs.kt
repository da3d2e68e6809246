package com.melsarel.cargo.core.datastore

import javax.inject.Qualifier

/** Kimlik dışı uygulama tercihleri. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppPrefs
