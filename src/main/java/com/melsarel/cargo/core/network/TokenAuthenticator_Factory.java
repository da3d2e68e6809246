/*
 * Builds TokenAuthenticator objects from a token store, session events, an OkHttpClient source and
 * a Moshi instance. get() resolves three of the providers on the spot but forwards the client
 * provider itself. The authenticator therefore receives a way to obtain the client later, not the
 * client at construction time.
 */
package com.melsarel.cargo.core.network;

import com.squareup.moshi.Moshi;
import com.melsarel.cargo.core.auth.SessionEvents;
import com.melsarel.cargo.core.auth.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<SessionEvents> sessionEventsProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  private TokenAuthenticator_Factory(Provider<TokenStore> tokenStoreProvider,
      Provider<SessionEvents> sessionEventsProvider, Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.sessionEventsProvider = sessionEventsProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // clientProvider is passed unresolved, so constructing the authenticator does not by itself
    // cause any OkHttpClient to be created.
    return newInstance(tokenStoreProvider.get(), sessionEventsProvider.get(), clientProvider, moshiProvider.get());
  }

  public static TokenAuthenticator_Factory create(Provider<TokenStore> tokenStoreProvider,
      Provider<SessionEvents> sessionEventsProvider, Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    return new TokenAuthenticator_Factory(tokenStoreProvider, sessionEventsProvider, clientProvider, moshiProvider);
  }

  public static TokenAuthenticator newInstance(TokenStore tokenStore, SessionEvents session,
      javax.inject.Provider<OkHttpClient> clientProvider, Moshi moshi) {
    return new TokenAuthenticator(tokenStore, session, clientProvider, moshi);
  }
}
