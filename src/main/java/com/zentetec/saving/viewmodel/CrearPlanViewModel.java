/*
 * Creates a new PlanAhorro by handing it to a PlanDeAhorroRepo built in the constructor, and holds
 * no other state.
 */
package com.zentetec.saving.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.repository.PlanDeAhorroRepo;

public class CrearPlanViewModel extends AndroidViewModel {

    /*=========================================
    * ||        DEFINICION DE VARIABLES      ||
    ===========================================*/
    PlanDeAhorroRepo planDeAhorroRepo;

    /*=========================================
     * ||      CREAR VIEW MODEL CON ARGUMENTOS ||
     ===========================================*/
    public CrearPlanViewModel(@NonNull Application application) {
        super(application);
        planDeAhorroRepo = new PlanDeAhorroRepo(application);
    }

    public long insertarPlan(PlanAhorro planAhorro){
        // Passes the plan on without checking it and returns the long that the repository's
        // insertar gives back, unchanged.
        return planDeAhorroRepo.insertar(planAhorro);
    }
}
