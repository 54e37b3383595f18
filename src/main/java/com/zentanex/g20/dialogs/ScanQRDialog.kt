/*
 * Opens a full-screen camera preview that reads one QR code and hands its text to a listener.
 * onCreate places a scanner view in the layout's container, limits it to QR codes and starts the
 * camera. The first decoded result calls the listener and dismisses the dialog, and onStop then
 * stops the camera.
 */
package com.zentanex.g20.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageButton

import com.google.zxing.BarcodeFormat
import com.zentanex.g20.R

import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScanQRDialog(context: Context) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    private var onQRScan: ((qrContent: String) -> Unit)? = null
    fun setOnQRScan(listener: (qrContent: String) -> Unit) { onQRScan = listener }
    private lateinit var scannerView: ZXingScannerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scan_qr)

        findViewById<ImageButton>(R.id.closeButton).setOnClickListener {
            dismiss()
        }

        val frameLayout = findViewById<FrameLayout>(R.id.qrScannerContainer)
        scannerView = ZXingScannerView(context)
        frameLayout.addView(scannerView)
        scannerView.setFormats(listOf(BarcodeFormat.QR_CODE))
        scannerView.setAutoFocus(true)
        // The listener is read at scan time, so it may be set any time before a code is decoded.
        // With none set, the dialog still closes.
        scannerView.setResultHandler { rawResult ->
            onQRScan?.invoke(rawResult.text)
            dismiss()
        }
        scannerView.startCamera()
    }

    // Runs whenever the dialog closes, so the camera is released however that happens.
    override fun onStop() {
        super.onStop()
        scannerView.stopCamera()
    }
}
