/*
 * Implements AlcanciaDao against the Alcancia table through a RoomDatabase. It offers one insert,
 * three single-column reads and one whole-row read by _id, a full listing, three single-column
 * updates and a delete. Every method runs its SQL through DBUtil.performBlocking, which blocks the
 * calling thread until the work finishes. Reads ask for a read-only connection outside a
 * transaction, and writes ask for a writable one inside a transaction. Each query method prepares
 * its statement inside the lambda and closes it in a finally block, so a failed bind or step still
 * releases it. Mapping turns SQL NULL into Java null for every column, and each single-row read
 * returns null when no row has the given _id.
 */
package com.zentetec.saving.crud;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zentetec.saving.entity.Alcancia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlcanciaDao_Impl implements AlcanciaDao {
  // Database handed in by the constructor; every method passes it to DBUtil.performBlocking to get
  // a connection for that one call.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insertarAlcancia; its SQL lists the four columns
  // in the same order that bind fills parameters 1 to 4.
  private final EntityInsertAdapter<Alcancia> __insertAdapterOfAlcancia;

  public AlcanciaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAlcancia = new EntityInsertAdapter<Alcancia>() {
      @Override
      protected @NonNull String createQuery() {
        // OR ABORT makes a constraint conflict, such as an _id that is already present, fail the
        // statement with an exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `Alcancia` (`_id`,`nombre`,`ocultar_progreso`,`cantidad_a_notificar`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Alcancia entity) {
        // Each nullable field is tested before binding because the typed bind methods take
        // primitive or non-null values, and unboxing a null Long would throw; a null field stores
        // SQL NULL instead.
        if (entity._id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity._id);
        }
        if (entity.getNombre() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getNombre());
        }
        if (entity.getOcultar_progreso() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getOcultar_progreso());
        }
        if (entity.getCantidad_a_notificar() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCantidad_a_notificar());
        }
      }
    };
  }

  @Override
  public long insertarAlcancia(final Alcancia alcancia) {
    // The flags request a writable connection inside a transaction; the returned long is the new
    // row's id as reported by insertAndReturnId.
    return DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      return __insertAdapterOfAlcancia.insertAndReturnId(_connection, alcancia);
    });
  }

  @Override
  public String obtenerNombre(final long idAlcancia) {
    final String _sql = "SELECT nombre FROM Alcancia WHERE _id=?";
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAlcancia);
        final String _result;
        // step() is false when no row matches, and a matching row whose nombre is NULL also gives
        // null, so callers cannot tell the two cases apart.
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

  @Override
  public Integer obtenerOcultarProgreso(final long idAlcancia) {
    final String _sql = "SELECT ocultar_progreso FROM Alcancia WHERE _id=?";
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAlcancia);
        final Integer _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            // The column is read as a long and narrowed to int, so only values within int range
            // come back unchanged; a stored 1 returns 1.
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

  @Override
  public String obtenerCantidadANotificar(final long idAlcancia) {
    final String _sql = "SELECT cantidad_a_notificar FROM Alcancia WHERE _id=?";
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAlcancia);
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

  @Override
  public Alcancia obtenerAlcancia(final long idAlcancia) {
    final String _sql = "SELECT * FROM Alcancia WHERE _id=?";
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAlcancia);
        // Columns are found by name in the SELECT * result, so the table's column order does not
        // matter; a missing column throws before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNombre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nombre");
        final int _columnIndexOfOcultarProgreso = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ocultar_progreso");
        final int _columnIndexOfCantidadANotificar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad_a_notificar");
        final Alcancia _result;
        // Only the first returned row is mapped; any further rows are not read.
        if (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final String _tmpNombre;
          if (_stmt.isNull(_columnIndexOfNombre)) {
            _tmpNombre = null;
          } else {
            _tmpNombre = _stmt.getText(_columnIndexOfNombre);
          }
          final Integer _tmpOcultar_progreso;
          if (_stmt.isNull(_columnIndexOfOcultarProgreso)) {
            _tmpOcultar_progreso = null;
          } else {
            _tmpOcultar_progreso = (int) (_stmt.getLong(_columnIndexOfOcultarProgreso));
          }
          final String _tmpCantidad_a_notificar;
          if (_stmt.isNull(_columnIndexOfCantidadANotificar)) {
            _tmpCantidad_a_notificar = null;
          } else {
            _tmpCantidad_a_notificar = _stmt.getText(_columnIndexOfCantidadANotificar);
          }
          // Arguments go in the order id, nombre, ocultar_progreso, cantidad_a_notificar, which
          // must match Alcancia's four-argument constructor.
          _result = new Alcancia(_tmpId,_tmpNombre,_tmpOcultar_progreso,_tmpCantidad_a_notificar);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Alcancia> obtenerAlcancias() {
    // Highest _id first: rows with _id 1, 2, 3 come back as 3, 2, 1.
    final String _sql = "SELECT * FROM Alcancia ORDER BY _id DESC";
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNombre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nombre");
        final int _columnIndexOfOcultarProgreso = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ocultar_progreso");
        final int _columnIndexOfCantidadANotificar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad_a_notificar");
        // An empty table leaves this list empty, so the method never returns null.
        final List<Alcancia> _result = new ArrayList<Alcancia>();
        // Builds one Alcancia per row with the same null checks as obtenerAlcancia.
        while (_stmt.step()) {
          final Alcancia _item;
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final String _tmpNombre;
          if (_stmt.isNull(_columnIndexOfNombre)) {
            _tmpNombre = null;
          } else {
            _tmpNombre = _stmt.getText(_columnIndexOfNombre);
          }
          final Integer _tmpOcultar_progreso;
          if (_stmt.isNull(_columnIndexOfOcultarProgreso)) {
            _tmpOcultar_progreso = null;
          } else {
            _tmpOcultar_progreso = (int) (_stmt.getLong(_columnIndexOfOcultarProgreso));
          }
          final String _tmpCantidad_a_notificar;
          if (_stmt.isNull(_columnIndexOfCantidadANotificar)) {
            _tmpCantidad_a_notificar = null;
          } else {
            _tmpCantidad_a_notificar = _stmt.getText(_columnIndexOfCantidadANotificar);
          }
          _item = new Alcancia(_tmpId,_tmpNombre,_tmpOcultar_progreso,_tmpCantidad_a_notificar);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void actualizarNombre(final String nombre, final long idAlcancia) {
    final String _sql = "UPDATE Alcancia SET nombre=? WHERE _id=?";
    // Writable connection inside a transaction; step() runs the update once and its outcome is not
    // checked, so an unknown idAlcancia changes nothing and raises no error.
    DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (nombre == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, nombre);
        }
        // Parameter 2 is the WHERE _id placeholder, which follows the SET value in parameter 1.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, idAlcancia);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // The declared Void return means the lambda's null is the only value callers receive.
  @Override
  public Void actualizarOcultarMostrarCantidad(final Integer ocultar, final long idAlcancia) {
    final String _sql = "UPDATE Alcancia SET ocultar_progreso=? WHERE _id=?";
    return DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (ocultar == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, ocultar);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, idAlcancia);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Void actualizarCantidadNotificar(final String cantidad, final long idAlcancia) {
    final String _sql = "UPDATE Alcancia SET cantidad_a_notificar=? WHERE _id=?";
    return DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (cantidad == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, cantidad);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, idAlcancia);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Deleting an _id that is not present removes nothing and raises no error.
  @Override
  public Void borrarAlcancia(final long idAlcancia) {
    final String _sql = "DELETE FROM Alcancia WHERE _id=?";
    return DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAlcancia);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list: every column maps directly to Long, String or Integer, so no type
  // converters are listed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
