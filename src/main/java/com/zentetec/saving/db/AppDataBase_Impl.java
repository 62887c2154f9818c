/*
 * Defines the SQLite schema for five tables: two parent tables, Alcancia and PlanAhorro, and three
 * child tables whose rows point at a parent and are removed with it through ON DELETE CASCADE.
 * Room drives the open sequence through the delegate built in createOpenDelegate. It calls
 * createAllTables on a new database, onValidateSchema to compare an existing file against the
 * expected layout, and onOpen on every open to enable foreign keys and start change tracking. The
 * same five table names are passed to the invalidation tracker and to clearAllTables, so a table
 * added to the schema must be added to both lists. Each DAO is created lazily on first request and
 * then shared for the life of this database object.
 */
package com.zentetec.saving.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.zentetec.saving.crud.AhorroDeAlcanciaDao;
import com.zentetec.saving.crud.AhorroDeAlcanciaDao_Impl;
import com.zentetec.saving.crud.AhorroDePlanDao;
import com.zentetec.saving.crud.AhorroDePlanDao_Impl;
import com.zentetec.saving.crud.AhorroDePlanExtraDao;
import com.zentetec.saving.crud.AhorroDePlanExtraDao_Impl;
import com.zentetec.saving.crud.AlcanciaDao;
import com.zentetec.saving.crud.AlcanciaDao_Impl;
import com.zentetec.saving.crud.PlanAhorroDao;
import com.zentetec.saving.crud.PlanAhorroDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Holds the single AhorroDeAlcanciaDao_Impl once it is created, and stays null until then. It is
  // volatile so the lock-free first check in the getter sees a fully constructed instance that
  // another thread published. The other four DAO fields follow the same rule.
  private volatile AhorroDeAlcanciaDao _ahorroDeAlcanciaDao;

  private volatile AhorroDePlanDao _ahorroDePlanDao;

  private volatile AhorroDePlanExtraDao _ahorroDePlanExtraDao;

  private volatile AlcanciaDao _alcanciaDao;

  private volatile PlanAhorroDao _planAhorroDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version passed to Room. The first hash string is also
    // written into room_master_table by createAllTables, so the stored value and this argument
    // must stay identical.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(5, "ff39c8775dac32970e0a7acfc62ee9d1", "985795112cf5b85dfd47b00d41d86ffe") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AhorroDeAlcancia` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `cantidad` TEXT, `fecha` TEXT, `id_alcancia_adp` INTEGER, FOREIGN KEY(`id_alcancia_adp`) REFERENCES `Alcancia`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_AhorroDeAlcancia__id` ON `AhorroDeAlcancia` (`_id`)");
        // Indexes the foreign key column, so lookups by parent and cascading deletes find child
        // rows without scanning the whole table.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_AhorroDeAlcancia_id_alcancia_adp` ON `AhorroDeAlcancia` (`id_alcancia_adp`)");
        // Amounts are stored as TEXT and dates as TEXT. The column id_plan_ahorro_adp ties each
        // row to a PlanAhorro row, which cascades deletes to it.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AhorroDePlan` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `numero` INTEGER, `fecha1` TEXT, `fecha2` TEXT, `estado` INTEGER, `cantidad` TEXT, `id_plan_ahorro_adp` INTEGER, FOREIGN KEY(`id_plan_ahorro_adp`) REFERENCES `PlanAhorro`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_AhorroDePlan__id` ON `AhorroDePlan` (`_id`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_AhorroDePlan_id_plan_ahorro_adp` ON `AhorroDePlan` (`id_plan_ahorro_adp`)");
        // This table also references PlanAhorro. Deleting one plan therefore clears matching rows
        // in both AhorroDePlan and AhorroDePlanExtra.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AhorroDePlanExtra` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `cantidad` TEXT, `fecha` TEXT, `id_plan_ahorro_adpe` INTEGER, FOREIGN KEY(`id_plan_ahorro_adpe`) REFERENCES `PlanAhorro`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_AhorroDePlanExtra__id` ON `AhorroDePlanExtra` (`_id`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_AhorroDePlanExtra_id_plan_ahorro_adpe` ON `AhorroDePlanExtra` (`id_plan_ahorro_adpe`)");
        // A parent table with no foreign keys of its own, referenced by
        // AhorroDeAlcancia.id_alcancia_adp.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Alcancia` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `nombre` TEXT, `ocultar_progreso` INTEGER, `cantidad_a_notificar` TEXT)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_Alcancia__id` ON `Alcancia` (`_id`)");
        // periodicidad is the only NOT NULL column in the whole schema, so inserting a PlanAhorro
        // with no value for it fails. onValidateSchema expects notNull true for this column alone.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `PlanAhorro` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `tipo_plan` INTEGER, `nombre` TEXT, `fecha_inicio` TEXT, `fecha_fin` TEXT, `periodicidad` INTEGER NOT NULL, `ocultar_progreso` INTEGER, `mostrar_proximos` INTEGER, `ruta_foto` TEXT, `color` INTEGER)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_PlanAhorro__id` ON `PlanAhorro` (`_id`)");
        // Room's bookkeeping table. It is kept out of dropAllTables and out of the tracker and
        // clear lists.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id together with INSERT OR REPLACE keeps exactly one row, so running this
        // again overwrites the hash instead of adding a second row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ff39c8775dac32970e0a7acfc62ee9d1')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops the five entity tables, children before their parents, and leaves
        // room_master_table in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AhorroDeAlcancia`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AhorroDePlan`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AhorroDePlanExtra`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Alcancia`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PlanAhorro`");
      }

      // Nothing is needed after creation beyond what createAllTables already did.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // SQLite keeps foreign key enforcement per connection and off by default, so it must be
        // enabled on each open. Without it, every CASCADE clause in the schema is ignored and
        // orphan child rows can remain.
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any migration changes tables, so triggers that Room installed for FTS tables
        // do not refer to altered tables.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // No step is needed after a migration.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // For each of the five tables in turn, builds the expected TableInfo, reads the live one
      // from the connection, and returns failure at the first mismatch. The failure message names
      // the table and prints both layouts. Success is returned only when all five match, so an
      // older file that lacks a column is reported here, not at query time.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsAhorroDeAlcancia = new HashMap<String, TableInfo.Column>(4);
        // The Column arguments are name, declared type, notNull, position in the primary key, and
        // default value. _id is position 1, the only key column, and every other column uses 0.
        // notNull is false here because the DDL declares no NOT NULL on these columns.
        _columnsAhorroDeAlcancia.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDeAlcancia.put("cantidad", new TableInfo.Column("cantidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDeAlcancia.put("fecha", new TableInfo.Column("fecha", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDeAlcancia.put("id_alcancia_adp", new TableInfo.Column("id_alcancia_adp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAhorroDeAlcancia = new HashSet<TableInfo.ForeignKey>(1);
        // The rule for deletes (CASCADE) comes before the rule for updates (NO ACTION), matching
        // ON DELETE CASCADE and ON UPDATE NO ACTION in the CREATE statement. Swapping them makes
        // validation fail.
        _foreignKeysAhorroDeAlcancia.add(new TableInfo.ForeignKey("Alcancia", "CASCADE", "NO ACTION", Arrays.asList("id_alcancia_adp"), Arrays.asList("_id")));
        final Set<TableInfo.Index> _indicesAhorroDeAlcancia = new HashSet<TableInfo.Index>(2);
        // Both indexes are non-unique and single-column ascending, matching the CREATE INDEX
        // statements. A name or column that differs from the DDL counts as a mismatch.
        _indicesAhorroDeAlcancia.add(new TableInfo.Index("index_AhorroDeAlcancia__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesAhorroDeAlcancia.add(new TableInfo.Index("index_AhorroDeAlcancia_id_alcancia_adp", false, Arrays.asList("id_alcancia_adp"), Arrays.asList("ASC")));
        final TableInfo _infoAhorroDeAlcancia = new TableInfo("AhorroDeAlcancia", _columnsAhorroDeAlcancia, _foreignKeysAhorroDeAlcancia, _indicesAhorroDeAlcancia);
        // Reads columns, foreign keys and indexes from the open database. A missing table yields
        // info that does not equal the expected value, so it fails here too.
        final TableInfo _existingAhorroDeAlcancia = TableInfo.read(connection, "AhorroDeAlcancia");
        if (!_infoAhorroDeAlcancia.equals(_existingAhorroDeAlcancia)) {
          return new RoomOpenDelegate.ValidationResult(false, "AhorroDeAlcancia(com.zentetec.saving.entity.AhorroDeAlcancia).\n"
                  + " Expected:\n" + _infoAhorroDeAlcancia + "\n"
                  + " Found:\n" + _existingAhorroDeAlcancia);
        }
        // Seven columns, matching the CREATE TABLE statement. Adding an entity field requires
        // updating both the DDL and this map.
        final Map<String, TableInfo.Column> _columnsAhorroDePlan = new HashMap<String, TableInfo.Column>(7);
        _columnsAhorroDePlan.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDePlan.put("numero", new TableInfo.Column("numero", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDePlan.put("fecha1", new TableInfo.Column("fecha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDePlan.put("fecha2", new TableInfo.Column("fecha2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDePlan.put("estado", new TableInfo.Column("estado", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDePlan.put("cantidad", new TableInfo.Column("cantidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDePlan.put("id_plan_ahorro_adp", new TableInfo.Column("id_plan_ahorro_adp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAhorroDePlan = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAhorroDePlan.add(new TableInfo.ForeignKey("PlanAhorro", "CASCADE", "NO ACTION", Arrays.asList("id_plan_ahorro_adp"), Arrays.asList("_id")));
        final Set<TableInfo.Index> _indicesAhorroDePlan = new HashSet<TableInfo.Index>(2);
        _indicesAhorroDePlan.add(new TableInfo.Index("index_AhorroDePlan__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesAhorroDePlan.add(new TableInfo.Index("index_AhorroDePlan_id_plan_ahorro_adp", false, Arrays.asList("id_plan_ahorro_adp"), Arrays.asList("ASC")));
        final TableInfo _infoAhorroDePlan = new TableInfo("AhorroDePlan", _columnsAhorroDePlan, _foreignKeysAhorroDePlan, _indicesAhorroDePlan);
        final TableInfo _existingAhorroDePlan = TableInfo.read(connection, "AhorroDePlan");
        if (!_infoAhorroDePlan.equals(_existingAhorroDePlan)) {
          return new RoomOpenDelegate.ValidationResult(false, "AhorroDePlan(com.zentetec.saving.entity.AhorroDePlan).\n"
                  + " Expected:\n" + _infoAhorroDePlan + "\n"
                  + " Found:\n" + _existingAhorroDePlan);
        }
        // Same structure as AhorroDeAlcancia, except the foreign key column is id_plan_ahorro_adpe
        // and it points at PlanAhorro.
        final Map<String, TableInfo.Column> _columnsAhorroDePlanExtra = new HashMap<String, TableInfo.Column>(4);
        _columnsAhorroDePlanExtra.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDePlanExtra.put("cantidad", new TableInfo.Column("cantidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDePlanExtra.put("fecha", new TableInfo.Column("fecha", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDePlanExtra.put("id_plan_ahorro_adpe", new TableInfo.Column("id_plan_ahorro_adpe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAhorroDePlanExtra = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAhorroDePlanExtra.add(new TableInfo.ForeignKey("PlanAhorro", "CASCADE", "NO ACTION", Arrays.asList("id_plan_ahorro_adpe"), Arrays.asList("_id")));
        final Set<TableInfo.Index> _indicesAhorroDePlanExtra = new HashSet<TableInfo.Index>(2);
        _indicesAhorroDePlanExtra.add(new TableInfo.Index("index_AhorroDePlanExtra__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesAhorroDePlanExtra.add(new TableInfo.Index("index_AhorroDePlanExtra_id_plan_ahorro_adpe", false, Arrays.asList("id_plan_ahorro_adpe"), Arrays.asList("ASC")));
        final TableInfo _infoAhorroDePlanExtra = new TableInfo("AhorroDePlanExtra", _columnsAhorroDePlanExtra, _foreignKeysAhorroDePlanExtra, _indicesAhorroDePlanExtra);
        final TableInfo _existingAhorroDePlanExtra = TableInfo.read(connection, "AhorroDePlanExtra");
        if (!_infoAhorroDePlanExtra.equals(_existingAhorroDePlanExtra)) {
          return new RoomOpenDelegate.ValidationResult(false, "AhorroDePlanExtra(com.zentetec.saving.entity.AhorroDePlanExtra).\n"
                  + " Expected:\n" + _infoAhorroDePlanExtra + "\n"
                  + " Found:\n" + _existingAhorroDePlanExtra);
        }
        // Alcancia has no foreign keys, so the expected foreign key set stays empty and only the
        // _id index is checked.
        final Map<String, TableInfo.Column> _columnsAlcancia = new HashMap<String, TableInfo.Column>(4);
        _columnsAlcancia.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlcancia.put("nombre", new TableInfo.Column("nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlcancia.put("ocultar_progreso", new TableInfo.Column("ocultar_progreso", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlcancia.put("cantidad_a_notificar", new TableInfo.Column("cantidad_a_notificar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAlcancia = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAlcancia = new HashSet<TableInfo.Index>(1);
        _indicesAlcancia.add(new TableInfo.Index("index_Alcancia__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        final TableInfo _infoAlcancia = new TableInfo("Alcancia", _columnsAlcancia, _foreignKeysAlcancia, _indicesAlcancia);
        final TableInfo _existingAlcancia = TableInfo.read(connection, "Alcancia");
        if (!_infoAlcancia.equals(_existingAlcancia)) {
          return new RoomOpenDelegate.ValidationResult(false, "Alcancia(com.zentetec.saving.entity.Alcancia).\n"
                  + " Expected:\n" + _infoAlcancia + "\n"
                  + " Found:\n" + _existingAlcancia);
        }
        // PlanAhorro has ten columns, no foreign keys, and one index on _id.
        final Map<String, TableInfo.Column> _columnsPlanAhorro = new HashMap<String, TableInfo.Column>(10);
        _columnsPlanAhorro.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanAhorro.put("tipo_plan", new TableInfo.Column("tipo_plan", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanAhorro.put("nombre", new TableInfo.Column("nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanAhorro.put("fecha_inicio", new TableInfo.Column("fecha_inicio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanAhorro.put("fecha_fin", new TableInfo.Column("fecha_fin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The true flag mirrors the NOT NULL on periodicidad. A file whose column allows null
        // fails validation.
        _columnsPlanAhorro.put("periodicidad", new TableInfo.Column("periodicidad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanAhorro.put("ocultar_progreso", new TableInfo.Column("ocultar_progreso", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanAhorro.put("mostrar_proximos", new TableInfo.Column("mostrar_proximos", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanAhorro.put("ruta_foto", new TableInfo.Column("ruta_foto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanAhorro.put("color", new TableInfo.Column("color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPlanAhorro = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPlanAhorro = new HashSet<TableInfo.Index>(1);
        _indicesPlanAhorro.add(new TableInfo.Index("index_PlanAhorro__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        final TableInfo _infoPlanAhorro = new TableInfo("PlanAhorro", _columnsPlanAhorro, _foreignKeysPlanAhorro, _indicesPlanAhorro);
        final TableInfo _existingPlanAhorro = TableInfo.read(connection, "PlanAhorro");
        if (!_infoPlanAhorro.equals(_existingPlanAhorro)) {
          return new RoomOpenDelegate.ValidationResult(false, "PlanAhorro(com.zentetec.saving.entity.PlanAhorro).\n"
                  + " Expected:\n" + _infoPlanAhorro + "\n"
                  + " Found:\n" + _existingPlanAhorro);
        }
        // Reached only after all five tables have matched.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The schema has no FTS tables and no views, so both maps are empty. The tracker watches only
    // the five plain tables named in the call.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "AhorroDeAlcancia","AhorroDePlan","AhorroDePlanExtra","Alcancia","PlanAhorro");
  }

  @Override
  public void clearAllTables() {
    // The true flag tells the base class that these tables have foreign keys, so they can be
    // cleared without constraint errors between parents and children.
    super.performClear(true, "AhorroDeAlcancia","AhorroDePlan","AhorroDePlanExtra","Alcancia","PlanAhorro");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation reports needing. Room
    // checks this map against the converters supplied to the database builder.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AhorroDeAlcanciaDao.class, AhorroDeAlcanciaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AhorroDePlanDao.class, AhorroDePlanDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AhorroDePlanExtraDao.class, AhorroDePlanExtraDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AlcanciaDao.class, AlcanciaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlanAhorroDao.class, PlanAhorroDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is empty.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so the list is always empty and the given spec map is not
    // read.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public AhorroDeAlcanciaDao ahorroDeAlcanciaDao() {
    // Double-checked locking: the fast path returns without locking once the DAO exists. Inside
    // the lock, the null check is repeated so that two threads racing here create only one
    // instance, and both return it.
    if (_ahorroDeAlcanciaDao != null) {
      return _ahorroDeAlcanciaDao;
    } else {
      synchronized(this) {
        if(_ahorroDeAlcanciaDao == null) {
          _ahorroDeAlcanciaDao = new AhorroDeAlcanciaDao_Impl(this);
        }
        return _ahorroDeAlcanciaDao;
      }
    }
  }

  @Override
  public AhorroDePlanDao ahorroDePlanDao() {
    // Same lazy, lock-guarded creation as ahorroDeAlcanciaDao, with one instance per database
    // object.
    if (_ahorroDePlanDao != null) {
      return _ahorroDePlanDao;
    } else {
      synchronized(this) {
        if(_ahorroDePlanDao == null) {
          _ahorroDePlanDao = new AhorroDePlanDao_Impl(this);
        }
        return _ahorroDePlanDao;
      }
    }
  }

  @Override
  public AhorroDePlanExtraDao ahorroDePlanExtraDao() {
    // Same pattern, creating AhorroDePlanExtraDao_Impl on first use.
    if (_ahorroDePlanExtraDao != null) {
      return _ahorroDePlanExtraDao;
    } else {
      synchronized(this) {
        if(_ahorroDePlanExtraDao == null) {
          _ahorroDePlanExtraDao = new AhorroDePlanExtraDao_Impl(this);
        }
        return _ahorroDePlanExtraDao;
      }
    }
  }

  @Override
  public AlcanciaDao alcanciaDao() {
    // Same pattern. Every caller receives the one AlcanciaDao_Impl bound to this database.
    if (_alcanciaDao != null) {
      return _alcanciaDao;
    } else {
      synchronized(this) {
        if(_alcanciaDao == null) {
          _alcanciaDao = new AlcanciaDao_Impl(this);
        }
        return _alcanciaDao;
      }
    }
  }

  @Override
  public PlanAhorroDao planAhorroDao() {
    // Same pattern for the PlanAhorro DAO. The synchronized block uses this object as its lock,
    // shared with the other getters.
    if (_planAhorroDao != null) {
      return _planAhorroDao;
    } else {
      synchronized(this) {
        if(_planAhorroDao == null) {
          _planAhorroDao = new PlanAhorroDao_Impl(this);
        }
        return _planAhorroDao;
      }
    }
  }
}
