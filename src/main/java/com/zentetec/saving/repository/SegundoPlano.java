package com.zentetec.saving.repository;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Room refuses queries on the main thread, and several callers of the repositories run there, so
 * every DAO call is made on this one background thread while the caller waits for its result.
 */
class SegundoPlano {

    // Daemon, so the thread never keeps the process alive on its own.
    private static final ExecutorService EJECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread hilo = new Thread(r, "repository");
        hilo.setDaemon(true);
        return hilo;
    });

    static <T> T obtener(Callable<T> consulta) {
        try {
            return EJECUTOR.submit(consulta).get();
        } catch (ExecutionException e) {
            // The DAO's own exception reaches the caller, as if the call had been made directly.
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void ejecutar(Runnable accion) {
        obtener(() -> {
            accion.run();
            return null;
        });
    }
}
