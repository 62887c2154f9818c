/*
 * Watches view-tree scrolls and, unless the owning CrearPlan marks them programmatic, records
 * through MisAjustes that the user scrolled.
 */
package com.zentetec.saving;

import android.view.ViewTreeObserver;

class CrearPlanScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final CrearPlan crearPlan;

    CrearPlanScrollListener(final CrearPlan crearPlan) {
        this.crearPlan = crearPlan;
    }

    @Override
    public void onScrollChanged() {
        // Scrolls made while scrollProgramatico is true are ignored.
        if (!crearPlan.scrollProgramatico) {
            MisAjustes.setScrollEnCrearPlan(crearPlan, true);
        }
    }
}
