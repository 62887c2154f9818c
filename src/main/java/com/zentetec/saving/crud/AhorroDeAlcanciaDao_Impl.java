/*
 * Implements AhorroDeAlcanciaDao on a RoomDatabase. Each method writes out its SQL, binds
 * parameters by position and maps result rows into AhorroDeAlcancia objects by column name. The
 * constructor builds one insert adapter and one delete adapter, which later calls reuse. Writes
 * run through DBUtil.performBlocking on a writable connection inside a transaction, and plain
 * reads use a read-only connection without one. The per-idAlcancia list is the only query returned
 * as LiveData, so it reruns whenever the AhorroDeAlcancia table is invalidated. The range list and
 * both sums block the calling thread and return once.
 */
package com.zentetec.saving.crud;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zentetec.saving.entity.AhorroDeAlcancia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AhorroDeAlcanciaDao_Impl implements AhorroDeAlcanciaDao {
  // Every method borrows its connections from this database, either through DBUtil or through its
  // invalidation tracker. It is set once in the constructor.
  private final RoomDatabase __db;

  // Reused for every insert. It builds an INSERT OR ABORT statement, so a constraint conflict such
  // as a duplicate _id fails the call instead of replacing the row.
  private final EntityInsertAdapter<AhorroDeAlcancia> __insertAdapterOfAhorroDeAlcancia;

  // Deletes by _id alone; the other fields of the passed entity play no part in which row is
  // removed.
  private final EntityDeleteOrUpdateAdapter<AhorroDeAlcancia> __deleteAdapterOfAhorroDeAlcancia;

  public AhorroDeAlcanciaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAhorroDeAlcancia = new EntityInsertAdapter<AhorroDeAlcancia>() {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `AhorroDeAlcancia` (`_id`,`cantidad`,`fecha`,`id_alcancia_adp`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AhorroDeAlcancia entity) {
        // Each nullable field becomes SQL NULL rather than being skipped, so all four placeholders
        // stay filled in column order. A null _id binds NULL to the key column, and for an INTEGER
        // PRIMARY KEY SQLite then assigns the next rowid.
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
        if (entity.getId_alcancia_adp() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getId_alcancia_adp());
        }
      }
    };
    this.__deleteAdapterOfAhorroDeAlcancia = new EntityDeleteOrUpdateAdapter<AhorroDeAlcancia>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `AhorroDeAlcancia` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AhorroDeAlcancia entity) {
        // A null _id binds NULL, and _id = NULL is never true in SQL, so such an entity deletes
        // nothing.
        if (entity._id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity._id);
        }
      }
    };
  }

  @Override
  public long insertarAhorroDeAlcancia(final AhorroDeAlcancia ahorroDeAlcancia) {
    // The flags false, true ask for a writable connection inside a transaction. insertAndReturnId
    // yields the rowid of the new row.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfAhorroDeAlcancia.insertAndReturnId(_connection, ahorroDeAlcancia);
    });
  }

  @Override
  public void borrarAhorro(final AhorroDeAlcancia ahorroDeAlcancia) {
    // The delete runs in its own write transaction. The lambda returns null only because
    // performBlocking needs a value.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfAhorroDeAlcancia.handle(_connection, ahorroDeAlcancia);
      return null;
    });
  }

  @Override
  public LiveData<List<AhorroDeAlcancia>> obtenerAhorrosDeAlcancia(final long idAlcancia) {
    // createLiveData watches the AhorroDeAlcancia table and reruns the lambda whenever this
    // database changes that table, so observers get a fresh list after inserts or deletes without
    // calling again. The false flag keeps the read out of a transaction. The query runs while the
    // LiveData is active, not during this call.
    return __db.getInvalidationTracker().createLiveData(new String[] {"AhorroDeAlcancia"}, false, (_connection) -> {
      final String _sql = "SELECT * FROM AhorroDeAlcancia WHERE id_alcancia_adp=? ORDER BY _id DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAlcancia);
        // Column positions are looked up by name once, before the row loop. A missing column
        // throws here instead of reading the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfFecha = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha");
        final int _columnIndexOfIdAlcanciaAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_alcancia_adp");
        final List<AhorroDeAlcancia> _result = new ArrayList<AhorroDeAlcancia>();
        // step() advances one row and returns false after the last one, so an idAlcancia with no
        // rows gives an empty list, never null.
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
          final Long _tmpId_alcancia_adp;
          if (_stmt.isNull(_columnIndexOfIdAlcanciaAdp)) {
            _tmpId_alcancia_adp = null;
          } else {
            _tmpId_alcancia_adp = _stmt.getLong(_columnIndexOfIdAlcanciaAdp);
          }
          _result.add(new AhorroDeAlcancia(_tmpId,_tmpCantidad,_tmpFecha,_tmpId_alcancia_adp));
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a read
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<AhorroDeAlcancia> obtenerAhorrosDeAlcanciaRango(final String fechaDesde,
      final String fechaHasta) {
    // Uses a read-only connection with no transaction. fecha is bound and compared as text, so the
    // inclusive range follows string ordering. A null bound becomes NULL, and then no row matches.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT *  FROM AhorroDeAlcancia WHERE fecha>=? AND fecha<=? ORDER BY _id DESC";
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfFecha = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha");
        final int _columnIndexOfIdAlcanciaAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_alcancia_adp");
        final List<AhorroDeAlcancia> _result = new ArrayList<AhorroDeAlcancia>();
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
          final Long _tmpId_alcancia_adp;
          if (_stmt.isNull(_columnIndexOfIdAlcanciaAdp)) {
            _tmpId_alcancia_adp = null;
          } else {
            _tmpId_alcancia_adp = _stmt.getLong(_columnIndexOfIdAlcanciaAdp);
          }
          _result.add(new AhorroDeAlcancia(_tmpId,_tmpCantidad,_tmpFecha,_tmpId_alcancia_adp));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public double obtenerAhorroAcumuladoAlcanciasRango(final String fechaDesde,
      final String fechaHasta) {
    // CAST(cantidad AS REAL) turns each text amount into a number, so rows "10" and "2.5" sum to
    // 12.5. SQLite casts text with no leading number to 0.0, and NULL amounts are skipped.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT SUM(CAST(cantidad AS REAL)) as total FROM AhorroDeAlcancia\n"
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
        // An aggregate without GROUP BY always returns one row, so step() is true and the 0.0
        // branch is only a fallback. When no rows match, SUM is NULL and getDouble reads it as
        // 0.0.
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
  public double obtenerAhorroActumulado(final long idAlcancia) {
    // Same sum, restricted to one idAlcancia. The id binds as a long, so there is no null case.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT SUM(CAST(cantidad AS REAL)) as total FROM AhorroDeAlcancia\n"
              + "WHERE id_alcancia_adp=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAlcancia);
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

  // Every column maps directly to Long or String, so no type converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
