package com.melsarel.cargo.presentation.cargo_detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.melsarel.cargo.R

@Suppress("ktlint")
public object ComposableSingletonsCargoDetailScreenKt {
  /**
   * Each lambda captures nothing, so the single instance held in this object is reused on every
   * call rather than being recreated.
   */
  private val lambda206190347: @Composable() (RowScope.() -> Unit) =
      {
        Text(text =
            stringResource(R.string.action_cancel))
      }

  private val lambda675476844: @Composable() (RowScope.() -> Unit) =
      {
        Text(text =
            stringResource(R.string.action_save))
      }

  private val lambda1236361: @Composable() (RowScope.() -> Unit) =
      {
        Text(text =
            stringResource(R.string.cargo_action_received))
      }

  /**
   * Same text as lambda206190347, but a distinct instance with its own accessor.
   */
  private val lambda1519752022: @Composable() (RowScope.() -> Unit) =
      {
        Text(text =
            stringResource(R.string.action_cancel))
      }

  /**
   * These take no RowScope receiver, so they fit slots typed as plain () -> Unit.
   */
  private val lambda1319437755: @Composable() (() -> Unit) =
      {
        Text(text =
            stringResource(R.string.cargo_rename_title))
      }

  private val lambda1791026860: @Composable() (() -> Unit) =
      {
        Text(text =
            stringResource(R.string.cargo_rename_hint))
      }

  private val lambda136536912: @Composable() (() -> Unit) =
      {
        Text(text =
            stringResource(R.string.cargo_received_confirm_title))
      }

  /**
   * Internal use only.
   */
  @Suppress("FunctionName")
  internal fun `lambda-206190347`() = lambda206190347

  /**
   * Internal use only.
   */
  @Suppress("FunctionName")
  internal fun `lambda-675476844`() = lambda675476844

  /**
   * Internal use only.
   */
  @Suppress("FunctionName")
  internal fun `lambda-1236361`() = lambda1236361

  /**
   * Internal use only.
   */
  @Suppress("FunctionName")
  internal fun `lambda-1519752022`() = lambda1519752022

  /**
   * Internal use only.
   */
  @Suppress("FunctionName")
  internal fun `lambda-1319437755`() = lambda1319437755

  /**
   * Internal use only.
   */
  @Suppress("FunctionName")
  internal fun `lambda-1791026860`() = lambda1791026860

  /**
   * Internal use only.
   */
  @Suppress("FunctionName")
  internal fun `lambda-136536912`() = lambda136536912
}
