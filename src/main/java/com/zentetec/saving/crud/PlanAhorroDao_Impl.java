/*
 * Maps rows of the SQLite table PlanAhorro to and from Java objects, implementing PlanAhorroDao on
 * top of Room. Every query and update method runs one SQL statement through DBUtil.performBlocking
 * on the shared RoomDatabase. Reads ask for a read-only connection without a transaction; writes
 * ask for a writable one inside a transaction. Whole-entity insert and update go through two
 * adapters built once in the constructor, which bind the ten columns in a fixed order. The other
 * methods prepare their own statement, bind parameters from 1, step, and close it in a finally
 * block. Lookups by id return null (or 0 for periodicidad) when no row matches, and the two list
 * queries split plans by comparing fecha_fin with a date string the caller supplies.
 */
package com.zentetec.saving.crud;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zentetec.saving.entity.NEPlanAhorroItems;
import com.zentetec.saving.entity.PlanAhorro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the database and two statement adapters; each call borrows a connection for that call only
 * and keeps no other state between calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlanAhorroDao_Impl implements PlanAhorroDao {
  // Source of connections for every method; each call hands it to DBUtil.performBlocking instead
  // of holding a connection open.
  private final RoomDatabase __db;

  // Reused for every insertarPlanAhorro call; its SQL and bind order are fixed when the
  // constructor runs.
  private final EntityInsertAdapter<PlanAhorro> __insertAdapterOfPlanAhorro;

  // Used only by actualizar, to overwrite a whole row matched by the entity's _id.
  private final EntityDeleteOrUpdateAdapter<PlanAhorro> __updateAdapterOfPlanAhorro;

  // Both adapters are created here, before any method can run, so the insert and update paths
  // never see a null adapter.
  public PlanAhorroDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPlanAhorro = new EntityInsertAdapter<PlanAhorro>() {
      @Override
      protected String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, such as a repeated key, fail the statement
        // with an exception instead of replacing or skipping the row. The column-list order fixes
        // the placeholder numbers used in bind below.
        return "INSERT OR ABORT INTO `PlanAhorro` (`_id`,`tipo_plan`,`nombre`,`fecha_inicio`,`fecha_fin`,`periodicidad`,`ocultar_progreso`,`mostrar_proximos`,`ruta_foto`,`color`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds placeholders 1 to 10 in the column-list order above, and turns each null field into
      // SQL NULL instead of throwing.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PlanAhorro entity) {
        // A null _id is bound as NULL, so the table definition decides the key; either way
        // insertarPlanAhorro returns the rowid of the new row.
        if (entity._id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity._id);
        }
        if (entity.getTipo_plan() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getTipo_plan());
        }
        if (entity.getNombre() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getNombre());
        }
        if (entity.getFecha_inicio() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFecha_inicio());
        }
        if (entity.getFecha_fin() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getFecha_fin());
        }
        // periodicidad is the only field bound without a null branch, which matches the reads
        // below that treat it as a plain int with no null case.
        statement.bindLong(6, entity.getPeriodicidad());
        if (entity.getOcultar_progreso() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getOcultar_progreso());
        }
        if (entity.getMostrar_proximos() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getMostrar_proximos());
        }
        if (entity.getRuta_foto() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getRuta_foto());
        }
        if (entity.getColor() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getColor());
        }
      }
    };
    // Uses the same ten bindings as the insert adapter, plus an eleventh for the WHERE clause.
    this.__updateAdapterOfPlanAhorro = new EntityDeleteOrUpdateAdapter<PlanAhorro>() {
      @Override
      protected String createQuery() {
        // _id appears in both SET and WHERE with the same value, so the row is found by the
        // entity's current id and its key is rewritten to itself. OR ABORT turns a constraint
        // conflict into an exception.
        return "UPDATE OR ABORT `PlanAhorro` SET `_id` = ?,`tipo_plan` = ?,`nombre` = ?,`fecha_inicio` = ?,`fecha_fin` = ?,`periodicidad` = ?,`ocultar_progreso` = ?,`mostrar_proximos` = ?,`ruta_foto` = ?,`color` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PlanAhorro entity) {
        if (entity._id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity._id);
        }
        if (entity.getTipo_plan() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getTipo_plan());
        }
        if (entity.getNombre() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getNombre());
        }
        if (entity.getFecha_inicio() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFecha_inicio());
        }
        if (entity.getFecha_fin() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getFecha_fin());
        }
        statement.bindLong(6, entity.getPeriodicidad());
        if (entity.getOcultar_progreso() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getOcultar_progreso());
        }
        if (entity.getMostrar_proximos() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getMostrar_proximos());
        }
        if (entity.getRuta_foto() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getRuta_foto());
        }
        if (entity.getColor() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getColor());
        }
        // Placeholder 11 feeds WHERE `_id` = ?. With a null _id that comparison is NULL for every
        // row, so nothing is updated and no error is raised.
        if (entity._id == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity._id);
        }
      }
    };
  }

  // Runs on a writable connection inside a transaction and returns the rowid SQLite reports for
  // the inserted row; a conflict aborts and throws instead of returning a value.
  @Override
  public long insertarPlanAhorro(final PlanAhorro planAhorro) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfPlanAhorro.insertAndReturnId(_connection, planAhorro);
    });
  }

  // Always returns null. The row count from handle is discarded, so a caller cannot tell whether
  // any row matched.
  @Override
  public Void actualizar(final PlanAhorro planAhorro) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfPlanAhorro.handle(_connection, planAhorro);
      return null;
    });
  }

  // Fills an NEPlanAhorroItems with seven of the ten columns (no tipo_plan and no dates) for one
  // id, or returns null when no row has that id.
  @Override
  public NEPlanAhorroItems obtenerPlanAhorroItem(final long idPlan) {
    final String _sql = "SELECT _id, nombre, periodicidad, ocultar_progreso, mostrar_proximos, ruta_foto, color FROM PlanAhorro WHERE _id=?";
    // The flags ask for a read-only connection with no transaction around this single SELECT.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        // Positions are fixed to the order of the SELECT list rather than looked up by name, so
        // reordering or adding columns in _sql means updating these numbers.
        final int _columnIndexOfId = 0;
        final int _columnIndexOfNombre = 1;
        final int _columnIndexOfPeriodicidad = 2;
        final int _columnIndexOfOcultarProgreso = 3;
        final int _columnIndexOfMostrarProximos = 4;
        final int _columnIndexOfRutaFoto = 5;
        final int _columnIndexOfColor = 6;
        final NEPlanAhorroItems _result;
        // Only the first row is read; any further matches are ignored.
        if (_stmt.step()) {
          _result = new NEPlanAhorroItems();
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.set_id(null);
          } else {
            _result.set_id(_stmt.getLong(_columnIndexOfId));
          }
          if (_stmt.isNull(_columnIndexOfNombre)) {
            _result.setNombre(null);
          } else {
            _result.setNombre(_stmt.getText(_columnIndexOfNombre));
          }
          // No null check here: the value is read as a long and narrowed to int. A stored 5 gives
          // 5, while a value past int range wraps; for example, 2147483648 becomes -2147483648.
          _result.setPeriodicidad((int) (_stmt.getLong(_columnIndexOfPeriodicidad)));
          if (_stmt.isNull(_columnIndexOfOcultarProgreso)) {
            _result.setOcultar_progreso(null);
          } else {
            _result.setOcultar_progreso((int) (_stmt.getLong(_columnIndexOfOcultarProgreso)));
          }
          if (_stmt.isNull(_columnIndexOfMostrarProximos)) {
            _result.setMostrar_proximos(null);
          } else {
            _result.setMostrar_proximos((int) (_stmt.getLong(_columnIndexOfMostrarProximos)));
          }
          if (_stmt.isNull(_columnIndexOfRutaFoto)) {
            _result.setRuta_foto(null);
          } else {
            _result.setRuta_foto(_stmt.getText(_columnIndexOfRutaFoto));
          }
          if (_stmt.isNull(_columnIndexOfColor)) {
            _result.setColor(null);
          } else {
            _result.setColor((int) (_stmt.getLong(_columnIndexOfColor)));
          }
        } else {
          // No matching row gives null, which callers must handle before using the result.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads the full row into a PlanAhorro built through its ten-argument constructor, or returns
  // null when the id is absent.
  @Override
  public PlanAhorro obtenerPlanAhorro(final long idPlan) {
    // SELECT * leaves the column order to the table, which is why the indices below are found by
    // name.
    final String _sql = "SELECT * FROM PlanAhorro WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        // Each lookup throws if the column is missing from the result, so a renamed column fails
        // here before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfTipoPlan = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tipo_plan");
        final int _columnIndexOfNombre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nombre");
        final int _columnIndexOfFechaInicio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha_inicio");
        final int _columnIndexOfFechaFin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha_fin");
        final int _columnIndexOfPeriodicidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "periodicidad");
        final int _columnIndexOfOcultarProgreso = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ocultar_progreso");
        final int _columnIndexOfMostrarProximos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mostrar_proximos");
        final int _columnIndexOfRutaFoto = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruta_foto");
        final int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
        final PlanAhorro _result;
        // Every column is first read into a local because PlanAhorro is built in one constructor
        // call rather than through setters.
        if (_stmt.step()) {
          final Long _tmp_id;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmp_id = null;
          } else {
            _tmp_id = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpTipo_plan;
          if (_stmt.isNull(_columnIndexOfTipoPlan)) {
            _tmpTipo_plan = null;
          } else {
            _tmpTipo_plan = (int) (_stmt.getLong(_columnIndexOfTipoPlan));
          }
          final String _tmpNombre;
          if (_stmt.isNull(_columnIndexOfNombre)) {
            _tmpNombre = null;
          } else {
            _tmpNombre = _stmt.getText(_columnIndexOfNombre);
          }
          final String _tmpFecha_inicio;
          if (_stmt.isNull(_columnIndexOfFechaInicio)) {
            _tmpFecha_inicio = null;
          } else {
            _tmpFecha_inicio = _stmt.getText(_columnIndexOfFechaInicio);
          }
          final String _tmpFecha_fin;
          if (_stmt.isNull(_columnIndexOfFechaFin)) {
            _tmpFecha_fin = null;
          } else {
            _tmpFecha_fin = _stmt.getText(_columnIndexOfFechaFin);
          }
          final int _tmpPeriodicidad;
          // periodicidad again has no null branch and is narrowed from long to int.
          _tmpPeriodicidad = (int) (_stmt.getLong(_columnIndexOfPeriodicidad));
          final Integer _tmpOcultar_progreso;
          if (_stmt.isNull(_columnIndexOfOcultarProgreso)) {
            _tmpOcultar_progreso = null;
          } else {
            _tmpOcultar_progreso = (int) (_stmt.getLong(_columnIndexOfOcultarProgreso));
          }
          final Integer _tmpMostrar_proximos;
          if (_stmt.isNull(_columnIndexOfMostrarProximos)) {
            _tmpMostrar_proximos = null;
          } else {
            _tmpMostrar_proximos = (int) (_stmt.getLong(_columnIndexOfMostrarProximos));
          }
          final String _tmpRuta_foto;
          if (_stmt.isNull(_columnIndexOfRutaFoto)) {
            _tmpRuta_foto = null;
          } else {
            _tmpRuta_foto = _stmt.getText(_columnIndexOfRutaFoto);
          }
          final Integer _tmpColor;
          if (_stmt.isNull(_columnIndexOfColor)) {
            _tmpColor = null;
          } else {
            _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
          }
          // Argument order must match the constructor's parameter order. Swapping two Integer or
          // two String arguments would still compile and would silently mix fields.
          _result = new PlanAhorro(_tmp_id,_tmpTipo_plan,_tmpNombre,_tmpFecha_inicio,_tmpFecha_fin,_tmpPeriodicidad,_tmpOcultar_progreso,_tmpMostrar_proximos,_tmpRuta_foto,_tmpColor);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the plan's name, or null in two cases the caller sees as the same: no row with that
  // id, or a row whose nombre is NULL.
  @Override
  public String obtenerNombre(final long idPlan) {
    final String _sql = "SELECT nombre FROM PlanAhorro WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final String _result;
        // Column 0 is the only column selected.
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Follows the same pattern as obtenerNombre for fecha_inicio: the stored text comes back as it
  // is, and null covers both a missing row and a NULL value.
  @Override
  public String obtenerFechaInicial(final long idPlan) {
    final String _sql = "SELECT fecha_inicio FROM PlanAhorro WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Does the same for fecha_fin, the column the two list queries compare against; null covers both
  // a missing row and a NULL value.
  @Override
  public String obtenerFechaFin(final long idPlan) {
    final String _sql = "SELECT fecha_fin FROM PlanAhorro WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns a primitive, so there is no null to signal a missing id.
  @Override
  public int obtenerPeriodicidad(final long idPlan) {
    final String _sql = "SELECT periodicidad FROM PlanAhorro WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          // No row gives 0, which a caller cannot tell apart from a stored periodicidad of 0.
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns ocultar_progreso as an Integer, keeping a NULL value as null; it is also null when the
  // id has no row.
  @Override
  public Integer obtenerOcultarProgreso(final long idPlan) {
    final String _sql = "SELECT ocultar_progreso FROM PlanAhorro WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final Integer _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = (int) (_stmt.getLong(0));
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads the mostrar_proximos column. The result is null both for a NULL value and for a missing
  // row.
  @Override
  public Integer obtenerMostrarProximasCantidades(final long idPlan) {
    final String _sql = "SELECT mostrar_proximos FROM PlanAhorro WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final Integer _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = (int) (_stmt.getLong(0));
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns color narrowed from long to int, or null for a NULL value or a missing row.
  @Override
  public Integer obtenerColor(final long idPlan) {
    final String _sql = "SELECT color FROM PlanAhorro WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final Integer _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = (int) (_stmt.getLong(0));
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Lists plans whose fecha_fin is on or after fechaActual, earliest fecha_inicio first. Given the
  // same fechaActual, this query and obtenerPlanesFinalizados split every row with a non-null
  // fecha_fin between them.
  @Override
  public List<NEPlanAhorroItems> obtenerPlanesTranscurriendoYProximos(final String fechaActual) {
    // Both the comparison and the ORDER BY work on text. They follow time order only when every
    // stored date and fechaActual use one format whose character order matches time order, with
    // zero-padded fields.
    final String _sql = "SELECT _id, nombre, periodicidad, ocultar_progreso, mostrar_proximos, ruta_foto, color FROM PlanAhorro\nWHERE fecha_fin>=?\nORDER BY fecha_inicio";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null fechaActual binds NULL, and no comparison with NULL is true, so the list comes
        // back empty rather than throwing.
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _columnIndexOfId = 0;
        final int _columnIndexOfNombre = 1;
        final int _columnIndexOfPeriodicidad = 2;
        final int _columnIndexOfOcultarProgreso = 3;
        final int _columnIndexOfMostrarProximos = 4;
        final int _columnIndexOfRutaFoto = 5;
        final int _columnIndexOfColor = 6;
        final List<NEPlanAhorroItems> _result = new ArrayList<NEPlanAhorroItems>();
        // Loops over every row; an empty result leaves the list empty, never null. Each row gets
        // its own NEPlanAhorroItems, mapped with the same fixed positions as
        // obtenerPlanAhorroItem.
        while (_stmt.step()) {
          final NEPlanAhorroItems _item;
          _item = new NEPlanAhorroItems();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.set_id(null);
          } else {
            _item.set_id(_stmt.getLong(_columnIndexOfId));
          }
          if (_stmt.isNull(_columnIndexOfNombre)) {
            _item.setNombre(null);
          } else {
            _item.setNombre(_stmt.getText(_columnIndexOfNombre));
          }
          _item.setPeriodicidad((int) (_stmt.getLong(_columnIndexOfPeriodicidad)));
          if (_stmt.isNull(_columnIndexOfOcultarProgreso)) {
            _item.setOcultar_progreso(null);
          } else {
            _item.setOcultar_progreso((int) (_stmt.getLong(_columnIndexOfOcultarProgreso)));
          }
          if (_stmt.isNull(_columnIndexOfMostrarProximos)) {
            _item.setMostrar_proximos(null);
          } else {
            _item.setMostrar_proximos((int) (_stmt.getLong(_columnIndexOfMostrarProximos)));
          }
          if (_stmt.isNull(_columnIndexOfRutaFoto)) {
            _item.setRuta_foto(null);
          } else {
            _item.setRuta_foto(_stmt.getText(_columnIndexOfRutaFoto));
          }
          if (_stmt.isNull(_columnIndexOfColor)) {
            _item.setColor(null);
          } else {
            _item.setColor((int) (_stmt.getLong(_columnIndexOfColor)));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Lists plans whose fecha_fin is strictly before fechaActual, most recently ended first. Rows
  // with a NULL fecha_fin appear neither here nor in obtenerPlanesTranscurriendoYProximos.
  @Override
  public List<NEPlanAhorroItems> obtenerPlanesFinalizados(final String fechaActual) {
    // The strict < is the exact complement of >= in the other query, so a plan ending on the given
    // date counts as running, not finished. For example, when fechaActual equals a plan's
    // fecha_fin, fecha_fin>=? holds and fecha_fin<? fails.
    final String _sql = "SELECT _id, nombre, periodicidad, ocultar_progreso, mostrar_proximos, ruta_foto, color FROM PlanAhorro\nWHERE fecha_fin<?\nORDER BY fecha_fin DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _columnIndexOfId = 0;
        final int _columnIndexOfNombre = 1;
        final int _columnIndexOfPeriodicidad = 2;
        final int _columnIndexOfOcultarProgreso = 3;
        final int _columnIndexOfMostrarProximos = 4;
        final int _columnIndexOfRutaFoto = 5;
        final int _columnIndexOfColor = 6;
        final List<NEPlanAhorroItems> _result = new ArrayList<NEPlanAhorroItems>();
        while (_stmt.step()) {
          final NEPlanAhorroItems _item;
          _item = new NEPlanAhorroItems();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.set_id(null);
          } else {
            _item.set_id(_stmt.getLong(_columnIndexOfId));
          }
          if (_stmt.isNull(_columnIndexOfNombre)) {
            _item.setNombre(null);
          } else {
            _item.setNombre(_stmt.getText(_columnIndexOfNombre));
          }
          _item.setPeriodicidad((int) (_stmt.getLong(_columnIndexOfPeriodicidad)));
          if (_stmt.isNull(_columnIndexOfOcultarProgreso)) {
            _item.setOcultar_progreso(null);
          } else {
            _item.setOcultar_progreso((int) (_stmt.getLong(_columnIndexOfOcultarProgreso)));
          }
          if (_stmt.isNull(_columnIndexOfMostrarProximos)) {
            _item.setMostrar_proximos(null);
          } else {
            _item.setMostrar_proximos((int) (_stmt.getLong(_columnIndexOfMostrarProximos)));
          }
          if (_stmt.isNull(_columnIndexOfRutaFoto)) {
            _item.setRuta_foto(null);
          } else {
            _item.setRuta_foto(_stmt.getText(_columnIndexOfRutaFoto));
          }
          if (_stmt.isNull(_columnIndexOfColor)) {
            _item.setColor(null);
          } else {
            _item.setColor((int) (_stmt.getLong(_columnIndexOfColor)));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Sets only nombre for one id inside a write transaction. A null nombre stores NULL, and an id
  // with no row changes nothing and raises no error. Always returns null.
  @Override
  public Void actualizarNombre(final String nombre, final long idPlan) {
    final String _sql = "UPDATE PlanAhorro SET nombre=? WHERE _id=?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (nombre == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, nombre);
        }
        // Placeholder 2 is the WHERE id; the numbering follows the order of the ? marks in _sql.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, idPlan);
        // A single step runs the UPDATE; there is no result row to read.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Applies the same single-column pattern to fecha_fin, which decides which of the two list
  // queries a plan falls into for a given date. Returns nothing.
  @Override
  public void actualizarFechaFin(final String fechaFin, final long idPlan) {
    final String _sql = "UPDATE PlanAhorro SET fecha_fin=? WHERE _id=?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (fechaFin == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaFin);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, idPlan);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Writes the ocultar_progreso column. A null valor stores NULL, which obtenerOcultarProgreso
  // then returns as null.
  @Override
  public void actualizarMostrarOcultar(final Integer valor, final long idPlan) {
    final String _sql = "UPDATE PlanAhorro SET ocultar_progreso=? WHERE _id=?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (valor == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, valor);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, idPlan);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Writes mostrar_proximos, the column that obtenerMostrarProximasCantidades reads back. A
  // missing id changes nothing, and the method always returns null.
  @Override
  public Void actualizarMostrarProximas(final Integer valor, final long idPlan) {
    final String _sql = "UPDATE PlanAhorro SET mostrar_proximos=? WHERE _id=?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (valor == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, valor);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, idPlan);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Stores the given text in ruta_foto, or NULL when ruta_foto is null. Only this database column
  // changes.
  @Override
  public void actualizarRutaFoto(final String ruta_foto, final long idPlan) {
    final String _sql = "UPDATE PlanAhorro SET ruta_foto=? WHERE _id=?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (ruta_foto == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, ruta_foto);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, idPlan);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Stores color as a long. Any int value, negative ones included, reads back unchanged through
  // the long-to-int cast in obtenerColor.
  @Override
  public Void actualizarColor(final Integer color, final long idPlan) {
    final String _sql = "UPDATE PlanAhorro SET color=? WHERE _id=?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (color == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, color);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, idPlan);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Deletes the row with this id in a write transaction. An unknown id deletes nothing and the
  // method still returns null.
  @Override
  public Void borrarPlan(final long idPlan) {
    final String _sql = "DELETE FROM PlanAhorro WHERE _id=?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Returns an empty list: every column here is bound and read directly as long or text, so this
  // DAO names no type converter classes it needs.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
