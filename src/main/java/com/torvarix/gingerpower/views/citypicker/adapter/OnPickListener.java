/*
 * Receives a pick result: the chosen city with its position, or a cancellation.
 */
package com.torvarix.gingerpower.views.citypicker.adapter;

import com.torvarix.gingerpower.views.citypicker.model.City;

public interface OnPickListener {

    void onPick(int position, City data);

    void onCancel();
}
