/*
 * Flattens the shown countries into one row list, with each country followed by its universities
 * when it is in the expanded set, and rebuilds that list after every filter or tap. Each row's
 * view type is its layout id, which onCreateViewHolder inflates directly. Both layouts need a
 * TextView as their root, because RowHolder casts the item view. A university row is marked
 * selected when its name equals the universitySelect given to the constructor.
 */
package garlelia.com.consultancymanageradmin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import garlelia.com.consultancymanageradmin.Model.AbroadSection.AbroadSection;
import garlelia.com.consultancymanageradmin.Model.AbroadSection.AbroadSectionExpandable;
import garlelia.com.consultancymanageradmin.Model.AbroadSection.University;
import garlelia.com.consultancymanageradmin.R;

/**
 * Country rows that expand to, and collapse from, rows of their universities.
 */
public class ExpandableCountryListAdapter extends RecyclerView.Adapter<ExpandableCountryListAdapter.RowHolder> {

    private final Context context;
    /**
     * The countries now listed. It is a copy, so filtering never changes the caller's list.
     */
    private final List<AbroadSectionExpandable> shownCountries;
    /**
     * Filtering always starts from this list, so a narrow query followed by a wider one brings
     * countries back.
     */
    private final List<AbroadSectionExpandable> allCountries;
    private final String universitySelect;
    /**
     * AbroadSectionExpandable has no equals, so membership is by instance: an expanded country
     * stays expanded through filtering only if the same instance is in both lists.
     */
    private final Set<AbroadSectionExpandable> expanded = new HashSet<>();
    /**
     * Holds AbroadSectionExpandable and University objects, which adapter positions index.
     */
    private final List<Object> rows = new ArrayList<>();

    public ExpandableCountryListAdapter(Context context, List<AbroadSectionExpandable> countries, List<AbroadSectionExpandable> allCountries, List<AbroadSection> abroadSections, String universitySelect) {
        this.context = context;
        this.shownCountries = new ArrayList<>(countries);
        this.allCountries = new ArrayList<>(allCountries);
        this.universitySelect = universitySelect;
        buildRows();
    }

    /**
     * Shows only the countries of the full list whose name contains the query, ignoring case.
     */
    public void filter(String query) {
        // Both sides are lower-cased with Locale.ROOT, so the match does not depend on the device
        // language. For example, "ZEAL" becomes "zeal" and matches "new zealand", and an empty
        // query matches every country.
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        shownCountries.clear();
        for (AbroadSectionExpandable country : allCountries) {
            if (country.country_name.toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                shownCountries.add(country);
            }
        }
        buildRows();
    }

    private void buildRows() {
        // The rows are rebuilt whole, and notifyDataSetChanged rebinds every visible row, so there
        // are no per-item animations.
        rows.clear();
        for (AbroadSectionExpandable country : shownCountries) {
            rows.add(country);
            if (expanded.contains(country)) {
                rows.addAll(country.children);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The row's layout.
     */
    @Override
    public int getItemViewType(int position) {
        // Using the layout id as the view type keeps university and country holders apart when
        // views are recycled, so a university row never keeps a country's click listener.
        return rows.get(position) instanceof University ? R.layout.item_university : R.layout.item_country;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof University) {
            String name = ((University) row).university_name;
            holder.name.setText(name);
            // This is set on every bind because holders are reused.
            holder.itemView.setSelected(name.equals(universitySelect));
            return;
        }
        final AbroadSectionExpandable country = (AbroadSectionExpandable) row;
        holder.name.setText(country.country_name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remove returns false when the country was collapsed, so one tap toggles it. With
                // Japan (2 universities) and New Zealand collapsed there are 2 rows; tapping Japan
                // gives 4 rows, and tapping it again gives 2.
                if (!expanded.remove(country)) {
                    expanded.add(country);
                }
                buildRows();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;

        RowHolder(View itemView) {
            super(itemView);
            // A layout whose root is not a TextView would throw ClassCastException here.
            name = (TextView) itemView;
        }
    }
}
