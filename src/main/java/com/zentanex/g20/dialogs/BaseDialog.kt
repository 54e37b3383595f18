/*
 * Gives subclasses a Dialog that is already styled with the R.style.Dialog theme.
 */
package com.zentanex.g20.dialogs

import android.app.Dialog
import android.content.Context

import com.zentanex.g20.R

abstract class BaseDialog(context: Context) : Dialog(context, R.style.Dialog)
