/*
 * Holds two untyped fields, __db and __adapter, whose contents depend on the constructor; each
 * method casts them to what it needs. They can be two functions for StateSaver save and restore, a
 * WorkDatabase_Impl for the tag query, or two KeyValueMaps for removeScope, and a method called on
 * an instance whose fields do not match fails its cast. The tag query binds the id, reads column 0
 * of each row into a list, and closes the cursor and releases the statement in a finally block.
 * removeScope takes the values recorded for a scope and strips that scope from each value's scope
 * entry, compacting lists in place.
 */
package app.worktag.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.work.impl.WorkDatabase_Impl
import checks.CastChecks
import collection.GrowableList
import collection.KeyValueMap
import collection.ValueList
import holders.ValueHolder
import predicates.SameScopePredicate
import runtime.ObservedScope
import saveable.SaveScope
import saveable.StateSaver
import shared.Helpers
import sink.SinkState
import source.SourceOptions
import source.SourceState
import java.util.ArrayList

class WorkTagDao_Impl : StateSaver {
  @JvmField
  val __db: Any?

  @JvmField
  val __adapter: Any?

  public constructor(value: Any?, function: Function<*>) {
    __db = value
    __adapter = function
  }

  /**
   * save invokes the two-argument function held in __db, and restore invokes the one-argument
   * function held in __adapter.
   */
  public override fun save(scope: SaveScope?, value: Any?): Any? {
    return (__db as Function2<SaveScope?, Any?, Any?>).invoke(scope, value)
  }

  public override fun restore(value: Any?): Any? {
    return (__adapter as Function1<Any?, Any?>).invoke(value)
  }

  public fun getTagsForWorkSpecId(id: String?): ArrayList<String?> {
    val _db: RoomDatabase = __db as WorkDatabase_Impl
    val _sql: String = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?"
    val _statement: RoomSQLiteQuery = Helpers.acquire(1, _sql)
    var _argIndex: Int = 1
    // A null id binds SQL NULL; since work_spec_id=NULL is never true, the query then returns an
    // empty list.
    if (id == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, id)
    }
    _db.assertNotSuspendingTransaction()
    val _cursor: Cursor = Helpers.query(_db, _statement, false)
    try {
      // The capacity comes from the row count. DISTINCT keeps the tags unique, and a NULL tag is
      // added as a null entry.
      val _result: ArrayList<String?> = ArrayList<String?>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: String?
        if (_cursor.isNull(0)) {
          _item = null
        } else {
          _item = _cursor.getString(0)
        }
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  // Drops the scope from the values it was registered for and prunes the matching entries
  public fun removeScope(scope: ObservedScope?) {
    val valuesToScopes = __db as KeyValueMap
    // __adapter maps each scope to the values it was registered for; an entry that is not a
    // ValueList ends in an exception.
    val removed = (__adapter as KeyValueMap).get(scope)
    if (removed != null) {
      if (removed !is ValueList) {
        CastChecks.failCast(removed)
        throw NullPointerException()
      }
      val values = removed.content
      val valueCount = removed.size
      for (index in 0 until valueCount) {
        val value = values[index]
        com.google.android.gms.ads.internal.client.a_2.C(value)
        val predicate: Function1<Any?, Boolean> = SameScopePredicate(scope)
        // The lookup uses the loop value as key, so each pass works on that value's entry.
        val scopes = valuesToScopes.get(value)
        if (scopes != null) {
          // A value maps either to a ValueList of several scopes or to a single scope stored
          // directly, and the two cases are pruned differently.
          if (scopes is ValueList) {
            val scopeList = scopes
            val scopeCount = scopeList.size
            val scopeContent = scopeList.content
            var removedCount = 0
            val range = 0 until scopeCount
            var current = range.first
            val last = range.last
            if (current <= last) {
              // compact the kept entries towards the front
              while (true) {
                // Each entry is first copied to its compacted slot and then tested. For [A, S, B]
                // where only S matches, S is copied onto itself and counted, and B moves to index
                // 1, giving [A, B, B]. The fill then nulls the tail, giving [A, B, null], and the
                // size becomes 2.
                scopeContent[current - removedCount] = scopeContent[current]
                if (predicate.invoke(scopeContent[current])) {
                  removedCount++
                }
                if (current == last) {
                  break
                }
                current++
              }
            }
            scopeContent.fill(null, scopeCount - removedCount, scopeCount)
            scopeList.size -= removedCount
            // An emptied list drops the value's entry, and a list left with one scope is replaced
            // by that scope, keeping single scopes unwrapped.
            if (scopeList.isEmpty()) {
              valuesToScopes.remove(value)
            }
            if (scopeList.size == 1) {
              valuesToScopes.set(value, scopeList.first())
            }
          } else if (predicate.invoke(scopes)) {
            // A scope stored directly is removed together with the entry when it is the scope
            // being removed.
            valuesToScopes.remove(value)
          }
        }
      }
    }
  }

  /**
   * Sets up the database form used by getTagsForWorkSpecId, with __adapter holding a
   * TableInsertionAdapter for this database.
   */
  public constructor(__db: WorkDatabase_Impl) {
    this.__db = __db
    __adapter = TableInsertionAdapter(__db, 6)
    TableStatement(__db, 16)
  }

  public constructor(state: SourceState?, sinkState: SinkState?, options: SourceOptions?) {
    __db = state
    __adapter = sinkState
  }

  /**
   * Kind 5 sets up the two maps that removeScope expects; any other kind stores a ValueHolder and
   * a GrowableList instead.
   */
  public constructor(kind: Int) {
    when (kind) {
      5 -> {
        __db = KeyValueMap()
        __adapter = KeyValueMap()
      }
      else -> {
        __db = ValueHolder(1)
        __adapter = GrowableList(16)
      }
    }
  }
}
