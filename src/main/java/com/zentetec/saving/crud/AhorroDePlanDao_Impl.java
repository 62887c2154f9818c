/*
 * Reads and writes rows of the AhorroDePlan table for the AhorroDePlanDao interface on top of a
 * RoomDatabase. Every method passes a lambda to DBUtil.performBlocking, which blocks the calling
 * thread while the lambda runs on a connection from __db: queries ask for a read-only connection,
 * and the four writes ask for a write connection inside a transaction. Each query prepares a
 * statement, binds its ? placeholders from the arguments in order, steps through the rows, copies
 * columns into entities, projections, boxed numbers or strings, and closes the statement in a
 * finally block. fecha1, fecha2 and cantidad are stored as text, so date filters compare strings,
 * and sums or orderings cast cantidad to a real number first. The only state the methods share is
 * the database and the two entity adapters built once in the constructor.
 */
package com.zentetec.saving.crud;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.NEAhorroDePlanConteo;
import com.zentetec.saving.entity.NEAhorroDePlanIntercambio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Final DAO implementation; it keeps no per-call state beyond the statement each method prepares,
 * so one instance can serve every call made through the same database.
 */
@SuppressWarnings({"deprecation", "removal", "Convert2MethodRef"})
public final class AhorroDePlanDao_Impl implements AhorroDePlanDao {
  // Database every call runs against; performBlocking takes connections from it, so all methods
  // see the same tables and the same transaction rules.
  private final RoomDatabase __db;

  // Builds and binds the INSERT used by insertarAhorro; created once because its SQL and binding
  // order never change between calls.
  private final EntityInsertAdapter<AhorroDePlan> __insertAdapterOfAhorroDePlan;

  // Builds and binds the full-row UPDATE used by actualizar, which matches the target row by its
  // _id.
  private final EntityDeleteOrUpdateAdapter<AhorroDePlan> __updateAdapterOfAhorroDePlan;

  // Stores the database and builds both adapters up front, so no method has to create them later;
  // the instance is usable as soon as this returns.
  public AhorroDePlanDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAhorroDePlan = new EntityInsertAdapter<AhorroDePlan>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint conflict undo only this statement and surface as an
        // exception instead of silently replacing or skipping the row. The seven columns are
        // listed in the same order as the bind indexes 1 to 7 below.
        return "INSERT OR ABORT INTO `AhorroDePlan` (`_id`,`numero`,`fecha1`,`fecha2`,`estado`,`cantidad`,`id_plan_ahorro_adp`) VALUES (?,?,?,?,?,?,?)";
      }

      // Binds each property to the placeholder with the same position in the column list; any null
      // property becomes SQL NULL rather than a default value, so nullable columns keep "not set"
      // distinct from zero.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AhorroDePlan entity) {
        // _id is read as a field, while the other columns go through getters; a null _id is
        // written as NULL and the stored key then depends on the table definition.
        if (entity._id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity._id);
        }
        if (entity.getNumero() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getNumero());
        }
        if (entity.getFecha1() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getFecha1());
        }
        if (entity.getFecha2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFecha2());
        }
        if (entity.getEstado() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getEstado());
        }
        // cantidad is bound as text, not as a number, which is why sums and sorts elsewhere in
        // this class cast it to REAL before doing arithmetic.
        if (entity.getCantidad() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCantidad());
        }
        if (entity.getId_plan_ahorro_adp() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getId_plan_ahorro_adp());
        }
      }
    };
    this.__updateAdapterOfAhorroDePlan = new EntityDeleteOrUpdateAdapter<AhorroDePlan>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list rewrites all seven columns, _id included, and the WHERE clause takes the
        // same _id again as the eighth parameter. With OR ABORT, a conflict rolls back this
        // statement and throws.
        return "UPDATE OR ABORT `AhorroDePlan` SET `_id` = ?,`numero` = ?,`fecha1` = ?,`fecha2` = ?,`estado` = ?,`cantidad` = ?,`id_plan_ahorro_adp` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AhorroDePlan entity) {
        if (entity._id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity._id);
        }
        if (entity.getNumero() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getNumero());
        }
        if (entity.getFecha1() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getFecha1());
        }
        if (entity.getFecha2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFecha2());
        }
        if (entity.getEstado() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getEstado());
        }
        if (entity.getCantidad() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCantidad());
        }
        if (entity.getId_plan_ahorro_adp() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getId_plan_ahorro_adp());
        }
        // Placeholder 8 is the WHERE key. If _id is null, the row comparison is `_id = NULL`,
        // which SQL never treats as true, so the update touches no row and raises no error.
        if (entity._id == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity._id);
        }
      }
    };
  }

  // Runs the insert on a write connection inside a transaction (read-only false, transaction true)
  // and returns the rowid SQLite assigns to the new row. A constraint violation makes the insert
  // fail with an exception instead of returning a value.
  @Override
  public long insertarAhorro(final AhorroDePlan ahorroDePlan) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> __insertAdapterOfAhorroDePlan.insertAndReturnId(_connection, ahorroDePlan));
  }

  // Writes every column of the given entity over the row that has the same _id. The count of
  // changed rows is dropped, and the declared Void type means callers always get null.
  @Override
  public Void actualizar(final AhorroDePlan ahorroDePlan) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfAhorroDePlan.handle(_connection, ahorroDePlan);
      return null;
    });
  }

  // Returns the ids of rows whose plan exists in PlanAhorro, whose fecha1 is empty, whose fecha2
  // equals the given date and whose estado is still unset.
  @Override
  public List<Long> obtenerAportesDelDia(final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The INNER JOIN drops rows whose id_plan_ahorro_adp matches no PlanAhorro._id. The
      // unqualified fecha1, fecha2 and estado resolve to AhorroDePlan only as long as PlanAhorro
      // has no columns with those names; if it did, SQLite would report them as ambiguous.
      final String _sql = "SELECT AhorroDePlan._id FROM AhorroDePlan\nINNER JOIN PlanAhorro ON AhorroDePlan.id_plan_ahorro_adp=PlanAhorro._id\nWHERE fecha1 IS NULL\nAND fecha2 == ?\nAND estado IS NULL";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null date is bound as SQL NULL, and `fecha2 == NULL` is never true, so a null argument
        // always yields an empty list.
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        // Each selected _id becomes one list element in the order SQLite returns the rows, with no
        // ORDER BY. An element is null only when that row's _id column is NULL, and no matches
        // give an empty list, not null.
        final List<Long> _result = new ArrayList<Long>();
        while (_stmt.step()) {
          final Long _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getLong(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Like obtenerAportesDelDia, but selects rows whose fecha1 equals the given date and whose
  // fecha2 is set, still limited to rows with a matching plan and no estado.
  @Override
  public List<Long> obtenerAportesInicianHoy(final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // fecha2 IS NOT NULL separates these rows from the ones obtenerAportesDelDia returns, which
      // require fecha1 to be NULL.
      final String _sql = "SELECT AhorroDePlan._id FROM AhorroDePlan\nINNER JOIN PlanAhorro ON AhorroDePlan.id_plan_ahorro_adp=PlanAhorro._id\nWHERE fecha1 == ?\nAND fecha2 IS NOT NULL\nAND estado IS NULL";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final List<Long> _result = new ArrayList<Long>();
        while (_stmt.step()) {
          final Long _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getLong(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns ids of unsettled rows with an existing plan, a non-null fecha1 and a fecha2 equal to
  // the given date. Together with obtenerAportesInicianHoy it lets a caller tell rows whose window
  // starts on a date from rows whose window ends on it.
  @Override
  public List<Long> obtenerAportesFinalizanHoy(final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // A row whose fecha1 and fecha2 both equal the date matches both this query and
      // obtenerAportesInicianHoy, so a caller running both can receive the same id twice.
      final String _sql = "SELECT AhorroDePlan._id FROM AhorroDePlan\nINNER JOIN PlanAhorro ON AhorroDePlan.id_plan_ahorro_adp=PlanAhorro._id\nWHERE fecha1 IS NOT NULL\nAND fecha2 == ?\nAND estado IS NULL";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final List<Long> _result = new ArrayList<Long>();
        while (_stmt.step()) {
          final Long _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getLong(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the plan id stored in the row with the given _id. The result is a primitive long, so
  // "no such row" and a NULL column both come back as 0.
  @Override
  public long obtenerIdPlan(final long idAhorro) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT id_plan_ahorro_adp FROM AhorroDePlan WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAhorro);
        final long _result;
        // Only the first row is read; since _id is matched exactly, that is the only row the
        // caller cares about. SQLite returns 0 from getLong on a NULL column, which makes a NULL
        // plan id look the same as a missing row.
        if (_stmt.step()) {
          _result = _stmt.getLong(0);
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the row's cantidad text as stored, or null when the row is missing or the column is
  // NULL; the caller must parse the string if it needs a number.
  @Override
  public String obtenerCantidad(final long idAhorro) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT cantidad FROM AhorroDePlan WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAhorro);
        final String _result;
        // Both a missing row and a NULL column map to null, so callers cannot tell those two cases
        // apart.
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

  // Returns the row's fecha1 as text, or null when the row is missing or fecha1 was never set.
  @Override
  public String obtenerFecha1(final long idAhorro) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT fecha1 FROM AhorroDePlan WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAhorro);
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

  // Returns the estado of one row as a boxed Integer so that "unset" stays null. Elsewhere in this
  // class, estado = 1 is what the realized-savings counts and sums filter on, and IS NULL is what
  // the pending and overdue queries filter on.
  @Override
  public Integer obtenerEstado(final long idAhorro) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT estado FROM AhorroDePlan WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAhorro);
        final Integer _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            // SQLite integers are 64-bit; the cast keeps only the low 32 bits, which only changes
            // values outside the int range.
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

  // Counts rows of the given plan whose estado is exactly 1. Rows with NULL or any other estado
  // are left out, so the count can be lower than obtenerNumeroDeAportesTotal.
  @Override
  public int marcadosComoAhorradosDePlan(final long idPlanAhorro) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM AhorroDePlan WHERE id_plan_ahorro_adp=? AND estado=1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlanAhorro);
        final int _result;
        // COUNT(*) always produces exactly one row, even when nothing matches (value 0), so the 0
        // fallback is only reached if step returns false.
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Looks up estado by numero alone, without a plan filter. If several plans have a row with the
  // same numero, the estado comes from whichever matching row SQLite returns first.
  @Override
  public Integer obtenerEstadoDeNumero(final int numero) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT estado FROM AhorroDePlan WHERE numero=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, numero);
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

  // Counts rows of a plan that already have an amount, ignoring rows where cantidad is NULL. The
  // difference from obtenerNumeroDeAportesTotal is the number of rows still without an amount.
  @Override
  public int numeroDeAhorrosConCantidad(final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM AhorroDePlan\nWHERE id_plan_ahorro_adp=?\nAND cantidad IS NOT NULL";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns one row of the given plan as a full entity, or null when the plan has no rows.
  @Override
  public AhorroDePlan obtenerPrimerAhorroDePlan(final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // LIMIT 1 without ORDER BY leaves the choice of row to SQLite's scan order.
      // obtenerCantidadPrimerAhorroDePlan uses the same filter and limit, so for the same data it
      // usually reads cantidad from this same row.
      final String _sql = "SELECT * FROM AhorroDePlan WHERE id_plan_ahorro_adp=? LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        // Column positions are looked up by name once before stepping, because SELECT * does not
        // fix the order in code. A missing column throws here, before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdPlanAhorroAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adp");
        final AhorroDePlan _result;
        if (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdp)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(_columnIndexOfIdPlanAhorroAdp);
          }
          _result = new AhorroDePlan(_tmpId,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_plan_ahorro_adp);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the plan's row with the largest _id, or null if the plan has none.
  @Override
  public AhorroDePlan obtenerUltimoAhorroDePlan(final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Ordering by _id DESC picks the row with the highest key, which for keys that keep growing
      // is the last one inserted. obtenerUltimoAhorro picks by fecha2 instead, and can return a
      // different row.
      final String _sql = "SELECT * FROM AhorroDePlan WHERE id_plan_ahorro_adp=? ORDER BY _id DESC LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdPlanAhorroAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adp");
        final AhorroDePlan _result;
        if (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdp)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(_columnIndexOfIdPlanAhorroAdp);
          }
          _result = new AhorroDePlan(_tmpId,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_plan_ahorro_adp);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns only the cantidad of the first row this plan's filter yields, or null when the plan
  // has no rows or that row has no amount.
  @Override
  public String obtenerCantidadPrimerAhorroDePlan(final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT cantidad FROM AhorroDePlan WHERE id_plan_ahorro_adp=? LIMIT 1";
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

  // Returns the numero of the row with the given _id, or null when the row is missing or numero is
  // NULL.
  @Override
  public Integer obtenerNumeroDeAhorroDePlan(final long idAhorroDePlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT numero FROM AhorroDePlan WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAhorroDePlan);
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

  // Returns one unsettled row of the plan whose fecha2 is before the given date, or null when none
  // is overdue by that measure. The comparison uses fecha2, which fits rows that only carry an end
  // date.
  @Override
  public AhorroDePlan obtenerPrimerAhorroDePlanAtrasadoPeriodicidadDiaria(final long idPlan,
      final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // fecha2<? compares text, so the result is chronological only if dates are stored in a
      // format whose text order matches date order. Rows with NULL fecha2 never match, and a null
      // argument matches nothing.
      final String _sql = "SELECT * FROM AhorroDePlan\nWHERE id_plan_ahorro_adp=?\nAND estado IS NULL\nAND fecha2<?\nLIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdPlanAhorroAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adp");
        final AhorroDePlan _result;
        if (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdp)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(_columnIndexOfIdPlanAhorroAdp);
          }
          _result = new AhorroDePlan(_tmpId,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_plan_ahorro_adp);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Same as obtenerPrimerAhorroDePlanAtrasadoPeriodicidadDiaria but compares fecha1 (the start
  // date) with the given date, so rows without a fecha1 are never returned.
  @Override
  public AhorroDePlan obtenerPrimerAhorroDePlanAtrasado(final long idPlan,
      final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // With no ORDER BY, when several rows are overdue the one returned is whichever SQLite
      // yields first, not necessarily the oldest by date.
      final String _sql = "SELECT * FROM AhorroDePlan\nWHERE id_plan_ahorro_adp=?\nAND estado IS NULL\nAND fecha1<?\nLIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdPlanAhorroAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adp");
        final AhorroDePlan _result;
        if (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdp)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(_columnIndexOfIdPlanAhorroAdp);
          }
          _result = new AhorroDePlan(_tmpId,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_plan_ahorro_adp);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns a row of the plan whose fecha2 equals the given date exactly, or null. Only the first
  // matching row becomes the result, even though the query has no LIMIT.
  @Override
  public AhorroDePlan obtenerAhorroDePlanActualPeriodicidadDiaria(final long idPlan,
      final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Exact text equality: a stored date with a different format, such as extra time digits,
      // will not match even if it names the same day.
      final String _sql = "SELECT * FROM AhorroDePlan\nWHERE id_plan_ahorro_adp=?\nAND fecha2=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdPlanAhorroAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adp");
        final AhorroDePlan _result;
        if (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdp)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(_columnIndexOfIdPlanAhorroAdp);
          }
          _result = new AhorroDePlan(_tmpId,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_plan_ahorro_adp);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns a row of the plan whose window fecha1..fecha2 contains the given date, both ends
  // included, or null when no window does.
  @Override
  public AhorroDePlan obtenerAhorroDePlanActual(final long idPlan, final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Rows with NULL fecha1 or fecha2 drop out, because a comparison with NULL is never true. If
      // windows overlap, the first matching row wins, since only one step is taken.
      final String _sql = "SELECT * FROM AhorroDePlan\nWHERE id_plan_ahorro_adp=?\nAND fecha2>=?\nAND fecha1<=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        // The same date is bound twice because the SQL has two separate placeholders for it;
        // leaving index 3 unbound would make the fecha1 test compare against NULL and match
        // nothing.
        _argIndex = 3;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdPlanAhorroAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adp");
        final AhorroDePlan _result;
        if (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdp)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(_columnIndexOfIdPlanAhorroAdp);
          }
          _result = new AhorroDePlan(_tmpId,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_plan_ahorro_adp);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Adds up cantidad over all rows of the plan. For example, amounts "10" and "2.5" give 12.5, and
  // a row with NULL cantidad adds nothing.
  @Override
  public double obtenerCantidadObjetivo(final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // CAST to REAL turns each stored text amount into a number before summing; text that does
      // not start with a number casts to 0.0 and so adds nothing.
      final String _sql = "SELECT SUM(CAST(cantidad AS REAL)) as total FROM AhorroDePlan\nWHERE id_plan_ahorro_adp=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final double _result;
        // SUM over no rows, or over only NULL values, is NULL, and SQLite reports getDouble on
        // NULL as 0.0, so an empty plan yields 0.0 instead of an error.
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

  // Same sum as obtenerCantidadObjetivo but only over rows with estado = 1. Example: rows "10"
  // with estado 1 and "5" with estado NULL give 10.0.
  @Override
  public double obtenerAhorroActumulado(final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT SUM(CAST(cantidad AS REAL)) as total FROM AhorroDePlan\nWHERE id_plan_ahorro_adp=?\nAND estado=1";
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

  // Counts every row of the plan regardless of estado, dates or cantidad.
  @Override
  public int obtenerNumeroDeAportesTotal(final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM AhorroDePlan WHERE id_plan_ahorro_adp=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the plan's row with the highest numero among those still missing a cantidad, or null
  // when every row has an amount or the plan has none.
  @Override
  public AhorroDePlan verificarAhorroFijo(final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Rows with NULL numero sort last under DESC in SQLite, so they are only returned when no
      // row with a numero matches.
      final String _sql = "SELECT * FROM AhorroDePlan WHERE id_plan_ahorro_adp=? AND cantidad IS NULL ORDER BY numero DESC LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdPlanAhorroAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adp");
        final AhorroDePlan _result;
        if (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdp)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(_columnIndexOfIdPlanAhorroAdp);
          }
          _result = new AhorroDePlan(_tmpId,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_plan_ahorro_adp);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts the plan's rows with estado equal to 1; this gives the same result as
  // marcadosComoAhorradosDePlan for the same plan id.
  @Override
  public int obtenerNumeroDeAportesRealizados(final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM AhorroDePlan WHERE id_plan_ahorro_adp=? AND estado = 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts rows whose estado is NULL. Rows with an estado other than 1 fall in neither this count
  // nor obtenerNumeroDeAportesRealizados.
  @Override
  public int obtenerNumeroDeAportesNoRealizados(final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM AhorroDePlan WHERE id_plan_ahorro_adp=? AND estado IS NULL";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Loads the full row with the given _id, or returns null when no such row exists.
  @Override
  public AhorroDePlan obtenerAhorroDePlan(final long idAhorro) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM AhorroDePlan WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAhorro);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdPlanAhorroAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adp");
        final AhorroDePlan _result;
        if (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdp)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(_columnIndexOfIdPlanAhorroAdp);
          }
          _result = new AhorroDePlan(_tmpId,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_plan_ahorro_adp);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns every row of the plan as entities in SQLite's scan order, or an empty list when the
  // plan has none.
  @Override
  public List<AhorroDePlan> obtenerAhorrosDePlan(final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM AhorroDePlan WHERE id_plan_ahorro_adp=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdPlanAhorroAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adp");
        // Unlike the single-row methods, this loops until step returns false, building one entity
        // per row.
        final List<AhorroDePlan> _result = new ArrayList<AhorroDePlan>();
        while (_stmt.step()) {
          final AhorroDePlan _item;
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdp)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(_columnIndexOfIdPlanAhorroAdp);
          }
          _item = new AhorroDePlan(_tmpId,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_plan_ahorro_adp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns amount, estado and plan id for every row, across all plans, whose dates touch the
  // range fechaDesde..fechaHasta, ordered by plan and then by numero.
  @Override
  public List<NEAhorroDePlanConteo> obtenerAhorrosDePlanRangoConteo(final String fechaDesde,
      final String fechaHasta) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // A row with a fecha1 matches when either its start or its end date lies in the range; a row
      // without fecha1 matches on fecha2 alone. The second OR branch is separate because the first
      // requires fecha1 IS NOT NULL. A window that starts before the range and ends after it
      // matches neither test.
      final String _sql = "SELECT cantidad, estado, id_plan_ahorro_adp FROM AhorroDePlan\nWHERE (fecha1 IS NOT NULL\n\tAND ((fecha1>=? AND fecha1<=?)\n\tOR (fecha2>=? AND fecha2<=?)))\nOR (fecha1 IS NULL\n\tAND fecha2>=? AND fecha2<=?)\nORDER BY id_plan_ahorro_adp, numero";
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
        // The six placeholders alternate desde/hasta three times, one pair per date test, so the
        // same two arguments are bound at 1-2, 3-4 and 5-6. A null bound anywhere turns that test
        // to NULL and it matches nothing.
        _argIndex = 3;
        if (fechaDesde == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaDesde);
        }
        _argIndex = 4;
        if (fechaHasta == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaHasta);
        }
        _argIndex = 5;
        if (fechaDesde == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaDesde);
        }
        _argIndex = 6;
        if (fechaHasta == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaHasta);
        }
        final List<NEAhorroDePlanConteo> _result = new ArrayList<NEAhorroDePlanConteo>();
        while (_stmt.step()) {
          final NEAhorroDePlanConteo _item;
          // The projection is filled through setters, column by position: 0 is cantidad, 1 is
          // estado, 2 is the plan id, matching the SELECT list order.
          _item = new NEAhorroDePlanConteo();
          final String _tmpCantidad;
          if (_stmt.isNull(0)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(0);
          }
          _item.setCantidad(_tmpCantidad);
          final Integer _tmpEstado;
          if (_stmt.isNull(1)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(1));
          }
          _item.setEstado(_tmpEstado);
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(2)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(2);
          }
          _item.setId_plan_ahorro_adp(_tmpId_plan_ahorro_adp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Same range filter and ordering as obtenerAhorrosDePlanRangoConteo, but returns full entities
  // instead of the three-column projection.
  @Override
  public List<AhorroDePlan> obtenerAhorrosDePlanRango(final String fechaDesde,
      final String fechaHasta) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM AhorroDePlan\nWHERE (fecha1 IS NOT NULL\n\tAND ((fecha1>=? AND fecha1<=?)\n\tOR (fecha2>=? AND fecha2<=?)))\nOR (fecha1 IS NULL\n\tAND fecha2>=? AND fecha2<=?)\nORDER BY id_plan_ahorro_adp, numero";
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
        _argIndex = 3;
        if (fechaDesde == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaDesde);
        }
        _argIndex = 4;
        if (fechaHasta == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaHasta);
        }
        _argIndex = 5;
        if (fechaDesde == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaDesde);
        }
        _argIndex = 6;
        if (fechaHasta == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaHasta);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdPlanAhorroAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adp");
        final List<AhorroDePlan> _result = new ArrayList<AhorroDePlan>();
        while (_stmt.step()) {
          final AhorroDePlan _item;
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdp)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(_columnIndexOfIdPlanAhorroAdp);
          }
          _item = new AhorroDePlan(_tmpId,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_plan_ahorro_adp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns _id, estado and cantidad for every row of the plan, sorted by amount from smallest to
  // largest.
  @Override
  public List<NEAhorroDePlanIntercambio> obtenerAhorrosDePlanPorCantidadIntecambio(
      final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // CAST to DOUBLE gives the text amounts numeric order, so "9" sorts before "10" instead of
      // after it. NULL amounts sort first in ascending order, and non-numeric text sorts as 0.
      final String _sql = "SELECT _id, estado, cantidad FROM AhorroDePlan WHERE id_plan_ahorro_adp=? ORDER BY CAST(cantidad AS DOUBLE)";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final List<NEAhorroDePlanIntercambio> _result = new ArrayList<NEAhorroDePlanIntercambio>();
        while (_stmt.step()) {
          final NEAhorroDePlanIntercambio _item;
          _item = new NEAhorroDePlanIntercambio();
          // _id is assigned as a field, while estado and cantidad go through setters.
          if (_stmt.isNull(0)) {
            _item._id = null;
          } else {
            _item._id = _stmt.getLong(0);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(1)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(1));
          }
          _item.setEstado(_tmpEstado);
          final String _tmpCantidad;
          if (_stmt.isNull(2)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(2);
          }
          _item.setCantidad(_tmpCantidad);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the _id of the row whose fecha1..fecha2 window contains the given date, or 0 when none
  // does. It is the id-only counterpart of obtenerAhorroDePlanActual, with the same inclusive
  // bounds.
  @Override
  public long obtenerIdAhorroActual(final long idPlan, final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Unlike obtenerAhorroDePlanActual, the fecha1 test comes first, so the placeholder order is
      // swapped; both still receive the same date.
      final String _sql = "SELECT _id FROM AhorroDePlan\nWHERE id_plan_ahorro_adp=?\nAND fecha1<=?\nAND fecha2>=?\nLIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        _argIndex = 3;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final long _result;
        if (_stmt.step()) {
          _result = _stmt.getLong(0);
        } else {
          // A primitive return cannot carry null, so 0 stands for "no current row" and callers
          // must treat 0 that way.
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns at most two rows of the plan whose fecha2 is on or after the given date, earliest end
  // first: the current period and the next one, when both exist.
  @Override
  public List<AhorroDePlan> obtenerAhorroActualYProximo(final long idPlan,
      final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // ORDER BY fecha2 sorts as text, and LIMIT 2 caps the list, so it holds 0, 1 or 2 entities
      // depending on how many periods remain.
      final String _sql = "SELECT * FROM AhorroDePlan\nWHERE id_plan_ahorro_adp=?\nAND fecha2>=?\nORDER BY fecha2\nLIMIT 2";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdPlanAhorroAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adp");
        final List<AhorroDePlan> _result = new ArrayList<AhorroDePlan>();
        while (_stmt.step()) {
          final AhorroDePlan _item;
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdp)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(_columnIndexOfIdPlanAhorroAdp);
          }
          _item = new AhorroDePlan(_tmpId,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_plan_ahorro_adp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the plan's row with the latest fecha2 by text order, or null if the plan has no rows.
  @Override
  public AhorroDePlan obtenerUltimoAhorro(final long idPlan) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // In descending order SQLite puts NULL fecha2 last, so a row without an end date is returned
      // only when no row of the plan has one.
      final String _sql = "SELECT * FROM AhorroDePlan\nWHERE id_plan_ahorro_adp=?\nORDER BY fecha2 DESC\nLIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdPlanAhorroAdp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_plan_ahorro_adp");
        final AhorroDePlan _result;
        if (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_plan_ahorro_adp;
          if (_stmt.isNull(_columnIndexOfIdPlanAhorroAdp)) {
            _tmpId_plan_ahorro_adp = null;
          } else {
            _tmpId_plan_ahorro_adp = _stmt.getLong(_columnIndexOfIdPlanAhorroAdp);
          }
          _result = new AhorroDePlan(_tmpId,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_plan_ahorro_adp);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts unsettled rows of the plan whose fecha2 is before the given date; it counts the same
  // set that obtenerPrimerAhorroDePlanAtrasadoPeriodicidadDiaria picks one row from.
  @Override
  public int numeroAhorrosAtrasados(final long idPlan, final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM AhorroDePlan\nWHERE id_plan_ahorro_adp=?\nAND estado IS NULL\nAND fecha2<?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts rows of the plan whose fecha2 is today or later, whatever their estado; it counts the
  // same set obtenerAhorroActualYProximo takes its first two rows from.
  @Override
  public int numeroDePeriodosFaltantes(final long idPlan, final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM AhorroDePlan WHERE id_plan_ahorro_adp=? AND fecha2>=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idPlan);
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Overwrites only cantidad on the row with the given _id, inside a transaction; a null amount
  // clears the column. If no row has that id, nothing changes and no error is raised.
  @Override
  public Void actualizarCantidad(final long idAhorro, final String cantidad) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE AhorroDePlan SET cantidad=? WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (cantidad == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, cantidad);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, idAhorro);
        // step runs the UPDATE once; its result is not checked, because an UPDATE produces no rows
        // to read.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Overwrites only estado on the row with the given _id. Passing 1 makes the row count in the
  // estado = 1 totals; passing null returns it to the unsettled queries.
  @Override
  public Void actualizarEstado(final long idAhorro, final Integer estado) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE AhorroDePlan SET estado=? WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (estado == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, estado);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, idAhorro);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list because no type converters are needed: every column here maps directly
  // to Long, Integer or String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
