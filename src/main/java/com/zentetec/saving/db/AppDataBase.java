/*
 * Keeps one process-wide Room database that holds the savings plans, their scheduled and extra
 * deposits, and the piggy banks with their deposits, and hands out the DAO for each table. Callers
 * get the instance through getInstance, which builds it lazily under a lock. On open, Room runs
 * the four migrations in order, so a file at schema version 1 up to 4 is upgraded step by step to
 * version 5 without losing rows.
 */
package com.zentetec.saving.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zentetec.saving.config.Constant;
import com.zentetec.saving.crud.AhorroDeAlcanciaDao;
import com.zentetec.saving.crud.AhorroDePlanDao;
import com.zentetec.saving.crud.AhorroDePlanExtraDao;
import com.zentetec.saving.crud.AlcanciaDao;
import com.zentetec.saving.crud.PlanAhorroDao;
import com.zentetec.saving.entity.AhorroDeAlcancia;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.AhorroDePlanExtra;
import com.zentetec.saving.entity.Alcancia;
import com.zentetec.saving.entity.PlanAhorro;

@Database(
        entities = {
                PlanAhorro.class,
                AhorroDePlan.class,
                AhorroDePlanExtra.class,
                Alcancia.class,
                AhorroDeAlcancia.class
        },
        version = 5,
        exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    // Monitor used only while creating sInstance, so two threads calling getInstance at once
    // cannot build two databases.
    private static final Object LOCK = new Object();
    // Volatile so a thread that sees the unlocked null check fail also sees a fully built
    // instance.
    private static volatile AppDataBase sInstance;

    // The check is repeated inside the lock because another thread may have finished building
    // while this one waited.
    public static AppDataBase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    // The application context is used so the singleton does not hold on to
                    // whatever Activity or Service first asked for it.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, Constant.DB_NAME)
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                            .build();
                }
            }
        }
        return sInstance;
    }

    public abstract PlanAhorroDao planAhorroDao();

    public abstract AhorroDePlanDao ahorroDePlanDao();

    public abstract AhorroDePlanExtraDao ahorroDePlanExtraDao();

    public abstract AlcanciaDao alcanciaDao();

    public abstract AhorroDeAlcanciaDao ahorroDeAlcanciaDao();

    // The new column is nullable, so rows that already exist get NULL.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE PlanAhorro ADD COLUMN mostrar_proximos INTEGER");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE PlanAhorro ADD COLUMN ruta_foto TEXT");
        }
    };

    // SQLite's ALTER TABLE cannot add a foreign key, so each child table is rebuilt. A new table
    // is created with the constraint, rows are copied, the old table is dropped and the new one
    // renamed.
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE PlanAhorro ADD COLUMN color INTEGER");

            database.execSQL("CREATE TABLE AhorroDePlanNew (_id INTEGER PRIMARY KEY, numero INTEGER, fecha1 TEXT, fecha2 TEXT, estado INTEGER, cantidad TEXT, id_plan_ahorro_adp INTEGER, FOREIGN KEY(id_plan_ahorro_adp) REFERENCES PlanAhorro(_id) ON DELETE CASCADE)");
            // The column list is named explicitly so values land in the same columns whatever
            // order the old table declared them in.
            database.execSQL("INSERT INTO AhorroDePlanNew (_id, numero, fecha1, fecha2, estado, cantidad, id_plan_ahorro_adp) SELECT _id, numero, fecha1, fecha2, estado, cantidad, id_plan_ahorro_adp FROM AhorroDePlan");
            database.execSQL("DROP TABLE AhorroDePlan");
            database.execSQL("ALTER TABLE AhorroDePlanNew RENAME TO AhorroDePlan");
            // Dropping the old table also dropped its indexes, so they are recreated under the
            // names Room expects for the entity.
            database.execSQL("CREATE INDEX IF NOT EXISTS index_AhorroDePlan__id ON AhorroDePlan(_id)");
            database.execSQL("CREATE INDEX IF NOT EXISTS index_AhorroDePlan_id_plan_ahorro_adp ON AhorroDePlan(id_plan_ahorro_adp)");

            database.execSQL("CREATE TABLE AhorroDePlanExtraNew (_id INTEGER PRIMARY KEY, cantidad TEXT, fecha TEXT, id_plan_ahorro_adpe INTEGER, FOREIGN KEY(id_plan_ahorro_adpe) REFERENCES PlanAhorro(_id) ON DELETE CASCADE)");
            database.execSQL("INSERT INTO AhorroDePlanExtraNew (_id, cantidad, fecha, id_plan_ahorro_adpe) SELECT _id, cantidad, fecha, id_plan_ahorro_adpe FROM AhorroDePlanExtra");
            database.execSQL("DROP TABLE AhorroDePlanExtra");
            database.execSQL("ALTER TABLE AhorroDePlanExtraNew RENAME TO AhorroDePlanExtra");
            database.execSQL("CREATE INDEX IF NOT EXISTS index_AhorroDePlanExtra__id ON AhorroDePlanExtra(_id)");
            database.execSQL("CREATE INDEX IF NOT EXISTS index_AhorroDePlanExtra_id_plan_ahorro_adpe ON AhorroDePlanExtra(id_plan_ahorro_adpe)");

            // The same rebuild applies to piggy-bank deposits, with a cascade from Alcancia
            // instead of PlanAhorro.
            database.execSQL("CREATE TABLE AhorroDeAlcanciaNew (_id INTEGER PRIMARY KEY, cantidad TEXT, fecha TEXT, id_alcancia_adp INTEGER, FOREIGN KEY(id_alcancia_adp) REFERENCES Alcancia(_id) ON DELETE CASCADE)");
            database.execSQL("INSERT INTO AhorroDeAlcanciaNew (_id, cantidad, fecha, id_alcancia_adp) SELECT _id, cantidad, fecha, id_alcancia_adp FROM AhorroDeAlcancia");
            database.execSQL("DROP TABLE AhorroDeAlcancia");
            database.execSQL("ALTER TABLE AhorroDeAlcanciaNew RENAME TO AhorroDeAlcancia");
            database.execSQL("CREATE INDEX IF NOT EXISTS index_AhorroDeAlcancia__id ON AhorroDeAlcancia(_id)");
            database.execSQL("CREATE INDEX IF NOT EXISTS index_AhorroDeAlcancia_id_alcancia_adp ON AhorroDeAlcancia(id_alcancia_adp)");
        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE PlanAhorro ADD COLUMN fecha_fin TEXT");
            // For each plan, this copies fecha2 from its deposit row with the highest _id. With
            // rows _id 7 and 9, it takes row 9's fecha2. A plan with no deposit rows gets NULL.
            database.execSQL("UPDATE PlanAhorro SET fecha_fin = " +
                    "(SELECT fecha2 FROM AhorroDePlan WHERE AhorroDePlan.id_plan_ahorro_adp = PlanAhorro._id ORDER BY AhorroDePlan._id DESC LIMIT 1)");
        }
    };
}
