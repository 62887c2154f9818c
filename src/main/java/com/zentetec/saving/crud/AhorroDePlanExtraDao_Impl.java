/*
 * Implements AhorroDePlanExtraDao over a RoomDatabase. Each method prepares its SQL on a
 * connection from DBUtil.performBlocking, binds arguments by position, steps the statement and
 * closes it in a finally block. Inserts and deletes take a writable connection inside a
 * transaction, while the two list queries and the two sums take a read-only connection without
 * one. The only shared state is the database and the one insert adapter created in the
 * constructor. Every call blocks the calling thread until the database work ends.
 */
package com.zentetec.saving.crud;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zentetec.saving.entity.AhorroDePlanExtra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AhorroDePlanExtraDao_Impl implements AhorroDePlanExtraDao {
  // Supplies every connection; set once by the constructor.
  private final RoomDatabase __db;

  // Built once and reused by insertarAhorroExtra. INSERT OR ABORT makes a constraint conflict
  // throw and roll back the call's transaction rather than overwrite a row.
  private final EntityInsertAdapter<AhorroDePlanExtra> __insertAdapterOfAhorroDePlanExtra;

  public AhorroDePlanExtraDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAhorroDePlanExtra = new EntityInsertAdapter<AhorroDePlanExtra>() {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `AhorroDePlanExtra` (`_id`,`cantidad`,`fecha`,`id_plan_ahorro_adpe`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AhorroDePlanExtra entity) {
        // Every field is bound, NULL included, so the four placeholders match the column list in
        // order. A NULL _id lets SQLite assign the rowid when _id is an INTEGER PRIMARY KEY.
        if (entity._id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity._id);
        }
        if (entity.getCantidad() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCantidad());
        }
        if (entity.getFecha() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getFecha());
        }
        if (entity.getId_plan_ahorro_adpe() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getId_plan_ahorro_adpe());
        }
      }
    };
  }

  @Override
  public long insertarAhorroExtra(final AhorroDePlanExtra ahorroDePlanExtra) {
    // Uses a writable connection in a transaction and returns the rowid the insert produced.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfAhorroDePlanExtra.insertAndReturnId(_connection, ahorroDePlanExtra);
    });
  }

  @Override
  public List<AhorroDePlanExtra> obtenerAhorrosDePlanExtra(final long idPlan) {
    // Uses a read-only connection with no transaction and blocks until the list is built.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT *  FROM AhorroDePlanExtra WHERE id_plan_ahorro_adpe=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        // Positions come from the result's column names and are resolved once. A renamed column
        // throws here instead of mis-mapping fields.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfFecha = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha");
        final int _columnIndexOfIdPlanAhorroAdpe = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adpe");
        final List<AhorroDePlanExtra> _result = new ArrayList<AhorroDePlanExtra>();
        // Each step() reads one row, so a plan with no extra rows returns an empty list. There is
        // no ORDER BY, so rows arrive in whatever order SQLite yields them.
        while (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final String _tmpFecha;
          if (_stmt.isNull(_columnIndexOfFecha)) {
            _tmpFecha = null;
          } else {
            _tmpFecha = _stmt.getText(_columnIndexOfFecha);
          }
          final Long _tmpId_plan_ahorro_adpe;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdpe)) {
            _tmpId_plan_ahorro_adpe = null;
          } else {
            _tmpId_plan_ahorro_adpe = _stmt.getLong(_columnIndexOfIdPlanAhorroAdpe);
          }
          // Nullable columns stay null in the entity rather than becoming 0 or an empty string.
          _result.add(new AhorroDePlanExtra(_tmpId,_tmpCantidad,_tmpFecha,_tmpId_plan_ahorro_adpe));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<AhorroDePlanExtra> obtenerAhorrosDePlanExtraRango(final String fechaDesde,
      final String fechaHasta) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT *  FROM AhorroDePlanExtra WHERE fecha>=? AND fecha<=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null bound binds NULL, and a comparison with NULL is never true, so the result is
        // empty. Text comparison makes the range follow string order, inclusive at both ends.
        if (fechaDesde == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaDesde);
        }
        _argIndex = 2;
        if (fechaHasta == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaHasta);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfFecha = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha");
        final int _columnIndexOfIdPlanAhorroAdpe = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adpe");
        final List<AhorroDePlanExtra> _result = new ArrayList<AhorroDePlanExtra>();
        while (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final String _tmpFecha;
          if (_stmt.isNull(_columnIndexOfFecha)) {
            _tmpFecha = null;
          } else {
            _tmpFecha = _stmt.getText(_columnIndexOfFecha);
          }
          final Long _tmpId_plan_ahorro_adpe;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdpe)) {
            _tmpId_plan_ahorro_adpe = null;
          } else {
            _tmpId_plan_ahorro_adpe = _stmt.getLong(_columnIndexOfIdPlanAhorroAdpe);
          }
          _result.add(new AhorroDePlanExtra(_tmpId,_tmpCantidad,_tmpFecha,_tmpId_plan_ahorro_adpe));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public double obtenerAhorrosExtraTotalRango(final String fechaDesde, final String fechaHasta) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Casting each text cantidad to REAL lets the sum add numbers: "3", "7.25" and NULL give
      // 10.25. Text with no leading digits counts as 0.
      final String _sql = "SELECT SUM(CAST(cantidad AS REAL)) as total FROM AhorroDePlanExtra\n"
              + "WHERE fecha>=? AND fecha<=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (fechaDesde == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaDesde);
        }
        _argIndex = 2;
        if (fechaHasta == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaHasta);
        }
        final double _result;
        // The aggregate always returns a single row, so step() is true. When nothing matches, SUM
        // is NULL and getDouble returns 0.0.
        if (_stmt.step()) {
          _result = _stmt.getDouble(0);
        } else {
          _result = 0.0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public double obtenerAhorrosExtraTotal(final long idPlan) {
    // Per-plan version of the sum. The id binds as a long, so there is no null case.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT SUM(CAST(cantidad AS REAL)) as total FROM AhorroDePlanExtra\n"
              + "WHERE id_plan_ahorro_adpe=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final double _result;
        if (_stmt.step()) {
          _result = _stmt.getDouble(0);
        } else {
          _result = 0.0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Void eliminar(final long idAhorro) {
    // Uses a writable connection inside a transaction. The statement is stepped once to run the
    // DELETE, and null satisfies the Void return.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM AhorroDePlanExtra WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAhorro);
        // A missing idAhorro deletes nothing and raises no error.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Lists no type converters, since every column binds and reads as Long or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
