/*
 * Wraps an HTML fragment in a full page: a fixed head with CSS and fonts loaded from the app's
 * assets, then the fragment, then a closing script. Callers pass only body HTML. createHtml is the
 * only public member, and the header and footer never change.
 */
package com.zentanex.g20.lib

class WebViewContentFactory {
    companion object {
        /**
         * Each h3 gets the title font and a full-width gradient band with no side margin, while
         * other block elements are inset 18px.
         */
        private val header = """<!DOCTYPE html><head>""" +
"""   <meta charset="utf-8" />""" +
"""    <meta name="viewport" content="width=device-width, initial-scale=1" />""" +
"""   <style type="text/css">""" +
"""       @font-face { font-family: g20Font;src: url("file:///android_asset/fonts/Gotham-Light.otf"); }""" +
"""       @font-face { font-family: g20FontTitle;src: url("file:///android_asset/fonts/Gotham-Medium.otf"); }""" +
"""       body {font-family: g20Font; font-size: 17px; line-height: 1.25em; letter-spacing: 0.25px; font-weight: 300; padding: 1px 0 25px; margin: 0; color: #686868; }""" +
"""       strong, b { font-weight: bold; }""" +
"""       h2 { margin: 1.5em 18px 1em; font-size: 20px;}""" +
"""       em, i { font-style: italic; }""" +
"""       p { display: block; margin: 1em 18px;}""" +
"""       ul { display: block; list-style-type: disc;  margin: 1em 18px; padding-left: 40px; }""" +
"""       ol { display: block; list-style-type: decimal; margin: 1em 18px;; padding-left: 40px; }""" +
"""       li { display: list-item; }""" +
"""       img { display: block; margin: 2px 55px 2px 5px ; max-width: 100%; width:auto; height: auto; }""" +
"""       h1, h4, h5, h6, h7, h8, h9 { margin: 1.5em 18px 1em; }""" +
"""       h3 { font-family: g20FontTitle; background: linear-gradient(to right, #01babd, #00a1e4 88%); color: #ffffff; margin: 1.5em 0 1em; padding: .5em 18px; text-transform: uppercase; font-size: 15px; font-weight: 500; line-height: 1em;}""" +
"""       a { text-decoration:underline; color: #01babd; }""" +
"""        a:hover { color: #00a1e4; }""" +
"""    </style></head><body>"""
        /**
         * scrollAnchor sets the location hash, which scrolls to the element with that id, such as
         * the anchors addAnchors inserts before each h3.
         */
        private val footer = """
            </body><script>
                function scrollAnchor(id) {
                    console.log('scrollAnchor');
                    console.log(id);
                    window.location.hash = id;
                    //document.getElementById(id).scrollIntoView()
                }
                </script></html>"""

        /**
         * A null data is concatenated as the text "null", so the page body then shows that word.
         */
        fun createHtml(data: String?) : String{
            return header + data + footer
        }
    }
}
