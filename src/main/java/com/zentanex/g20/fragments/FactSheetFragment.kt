/*
 * Shows a province's fact sheet: population, size, capital, main export and a map image. The data
 * comes from the province held by the hosting ProvinceDetailActivity. Each value with text is
 * shown. An empty value is passed to hideView, which hides both the value and its matching title.
 * The map is loaded from the province's mapUrl with Glide.
 */
package com.zentanex.g20.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.activities.ProvinceDetailActivity
import com.zentanex.g20.lib.GlideApp

class FactSheetFragment : BaseFragment() {

    private lateinit var population: TextView
    private lateinit var size: TextView
    private lateinit var capital: TextView
    private lateinit var mainExport: TextView
    private lateinit var map: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps this fragment object across configuration changes, and the
        // view is rebuilt in onCreateView each time.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_fact_sheet, container, false)
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        val parentActivity: ProvinceDetailActivity = activity as ProvinceDetailActivity
        val province = parentActivity.province

        population = view.findViewById(R.id.populationValue)
        size = view.findViewById(R.id.sizeValue)
        capital = view.findViewById(R.id.capitalValue)
        mainExport = view.findViewById(R.id.mainExportValue)
        map = view.findViewById(R.id.map)

        // Each field is assigned above before any hideView call, because hideView picks the title
        // by comparing against these fields.
        if (province.population.isNotEmpty())
            population.text = province.population
        else
            hideView(population, view)

        if (province.size.isNotEmpty())
            size.text = province.size
        else
            hideView(size, view)

        if (province.capital.isNotEmpty())
            capital.text = province.capital
        else
            hideView(capital, view)

        if (province.mainExport.isNotEmpty())
            mainExport.text = province.mainExport
        else
            hideView(mainExport, view)

        // Glide loads the image asynchronously into the map view.
        GlideApp.with(map.context).load(province.mapUrl).into(map)

        return view
    }

    /**
     * Hides the value view and then chooses its title by matching the view against the four
     * fields. A view that matches none of them is hidden without hiding any title.
     */
    private fun hideView(valueView: View, fragmentView: View) {
        valueView.visibility = View.GONE
        when (valueView) {
            population -> fragmentView.findViewById<View>(R.id.populationTitle).visibility = View.GONE
            size -> fragmentView.findViewById<View>(R.id.sizeTitle).visibility = View.GONE
            capital -> fragmentView.findViewById<View>(R.id.capitalTitle).visibility = View.GONE
            mainExport -> fragmentView.findViewById<View>(R.id.mainExportTitle).visibility = View.GONE
        }
    }

    override fun getScreenName(): String {
        super.getScreenName()
        // Returns an empty screen name; the result of the super call is ignored.
        return ""
    }
}
