/*
 * Opens the document viewer the way the app does. Navigator starts an intent from a plain host
 * activity, and that intent is replayed into DocumentDetailActivity. The test then checks the
 * toolbar title and the URL the WebView was asked to load.
 */
package com.zentanex.g20.screens

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.activities.DocumentDetailActivity
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.model.Document
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The document viewer loads the document through the embedded viewer URL. */
@RunWith(RobolectricTestRunner::class)
class DocumentViewerTest {

    @Test
    fun loadsTheDocumentThroughTheEmbeddedViewer() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        Navigator.navigateToDocumentDetail(Document("Agenda", "http://127.0.0.1:8765/files/agenda.pdf"), opener)
        // The started intent is taken from the opener's shadow, so the viewer receives exactly the
        // extras that Navigator put in.
        val viewer = Robolectric.buildActivity(DocumentDetailActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        assertEquals("Agenda", viewer.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        val webView = viewer.findViewById<WebView>(R.id.documentView)
        // The document URL is appended after url= exactly as given, without being encoded.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8765/files/agenda.pdf", shadowOf(webView).lastLoadedUrl)
    }
}
