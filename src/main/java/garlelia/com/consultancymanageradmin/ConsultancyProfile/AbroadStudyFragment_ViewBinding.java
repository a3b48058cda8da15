/*
 * Connects the four view fields of AbroadStudyFragment to views in the inflated layout by id, and
 * clears them again on unbind. The constructor throws if a required id is missing or holds the
 * wrong view type. unbind works once; a second call throws IllegalStateException.
 */
package garlelia.com.consultancymanageradmin.ConsultancyProfile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garlelia.com.consultancymanageradmin.R;

public class AbroadStudyFragment_ViewBinding implements Unbinder {
  private AbroadStudyFragment target;

  public AbroadStudyFragment_ViewBinding(AbroadStudyFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.country_list, "field 'recyclerView'", RecyclerView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.progressBarLayout, "field 'progressLayout'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.searchCountry = Utils.findRequiredViewAsType(source, R.id.searchCountry, "field 'searchCountry'", SearchView.class);
  }

  @Override
  public void unbind() {
    AbroadStudyFragment target = this.target;
    // Because target is nulled right after this check, the check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressLayout = null;
    target.progressBar = null;
    target.searchCountry = null;
  }
}
