/*
 * Callbacks for a tapped city with its list position, or a locate request.
 */
package com.torvarix.gingerpower.views.citypicker.adapter;

import com.torvarix.gingerpower.views.citypicker.model.City;

public interface InnerListener {

  void dismiss(int position, City data);

  void locate();
}
