/*
 * Keeps in-app purchase tokens in a map keyed by token string, stores them in SQLite and posts
 * them to a server through the ServerSyncable base. Construction loads the map from the database
 * and starts a sync. addNewPurchases and forceSync change the map, then write it to the database
 * and sync on a background thread. A token stays pending while its submitted flag is false.
 * Successful server results set that flag, and each outcome is emitted on purchaseSyncSubject as
 * true or false.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.salomonbrys.kotson.jsonObject
import com.github.salomonbrys.kotson.toJsonArray
import com.google.gson.JsonObject
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.inappbilling.Purchase
import com.bellefen.development.magnustrainer.inappbilling.SkuDetails
import com.bellefen.development.magnustrainer.services.BaseConfig
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.db.asMapSequence
import org.jetbrains.anko.db.select
import org.jetbrains.anko.doAsync
import javax.inject.Inject
import javax.inject.Named

class PurchaseTokenManager : ServerSyncable<AndroidPurchaseVerificationResponseBody>() {

  @Inject @field:Named("sessionTracker")
  lateinit var sessionTracker: SessionTracker

  @Inject @field:Named("tracker")
  lateinit var tracker: Tracker

  private lateinit var userIdSubscriber: Disposable
  override val url = BaseConfig.KingCnutUrl.registerPurchaseToken
  val purchaseSyncSubject: PublishSubject<Boolean> = PublishSubject.create()
  /**
   * Maps each token string to its event. Every merge writes all of these entries over the stored
   * rows.
   */
  private val purchaseTokens: MutableMap<String, PurchaseEvent>

  init {
    TrainerApp.graph.inject(this)
    // Loaded before the first sync, so tokens left unsubmitted by an earlier run are pending
    // again.
    purchaseTokens = loadAllPurchaseTokens()
    syncToServer { }
  }

  fun startListening() {
    userIdSubscriber = sessionTracker.userIdObservable
        .subscribe { list: List<String> ->
          if (list.isNotEmpty()) forceSync { }
        }
  }

  fun forceSync(callback: (Throwable?) -> Unit) {
    // Clearing every flag makes purchasesToSync return all tokens, not only new ones.
    purchaseTokens.forEach { tokenMap -> tokenMap.value.submitted = false }
    mergeToLocalDatabaseAndSyncToServer(callback)
  }

  fun addNewPurchases(pairs: Iterable<Pair<Purchase, SkuDetails?>>,
                      appsflyer_id: String,
                      advertisingId: String?,
                      userId: String?) {

    pairs.forEach {
      val tokenKey = it.first.token
      // Tokens already in the map are skipped, so a repeated purchase keeps its existing submitted
      // flag.
      if (purchaseTokens[tokenKey] == null) {
        val priceCurrencyCode = it.second?.priceCurrencyCode
        val priceAmountMicros = it.second?.priceAmountMicros?.toString()

        val purchaseToken =
            newPurchaseEvent(it.first, appsflyer_id, advertisingId, userId, priceCurrencyCode, priceAmountMicros)
        purchaseTokens[tokenKey] = purchaseToken
      }
    }

    // Always try to sync the changes.
    mergeToLocalDatabaseAndSyncToServer { }
  }

  /**
   * Runs on a background thread, so callback and subject emissions arrive off the caller's thread.
   * The inner catch covers sync errors and the outer one covers database errors. Both pass the
   * error to callback, emit false and log under distinct keys.
   */
  private fun mergeToLocalDatabaseAndSyncToServer(callback: (Throwable?) -> Unit) {
    doAsync {
      try {
        mergePurchaseTokensToLocalDatabase()
        try {
          syncToServer(callback)
        } catch (throwable: Throwable) {
          callback(throwable)
          purchaseSyncSubject.onNext(false)
          tracker.logException("mergeToLocalDatabaseAndSyncToServer2", false, throwable)
        }
      } catch (throwable: Throwable) {
        callback(throwable)
        purchaseSyncSubject.onNext(false)
        tracker.logException("mergeToLocalDatabaseAndSyncToServer1", false, throwable)
      }
    }
  }

  /**
   * Results without success stay unsubmitted and are sent again on the next sync. A null body
   * changes no flag but still writes to the database and emits true.
   */
  override fun onSuccessCallback(body: AndroidPurchaseVerificationResponseBody?) {
    // Mark tokens as submitted, so that they will not be submitted again.
    body?.result?.filter { it.success }?.forEach { purchaseTokens[it.token]?.submitted = it.success }


    mergePurchaseTokensToLocalDatabase()
    purchaseSyncSubject.onNext(true)
  }

  private fun mergePurchaseTokensToLocalDatabase() {
    val purchaseTokensList = purchaseTokens.asIterable().map { convertToPurchaseToken(it) }
    val database = sqliteManager
    if (purchaseTokensList.isNotEmpty()) {
      with(database) {
        use {
          beginTransaction()
          // Writes every token, submitted or not, so the stored flags mirror the map.
          bulkInsertOrReplace(this, purchaseTokensList, dbUtils.getTableData(PurchaseEvent::class))
          setTransactionSuccessful()
          endTransaction()
        }
      }
    }
  }

  /**
   * If table metadata is missing, it is created from the class. A parse failure, including a null
   * column hitting the !! assertion, is logged and yields an empty map. Rows that share a token
   * collapse into the last one.
   */
  private fun loadAllPurchaseTokens(): MutableMap<String, PurchaseEvent> {
    val database = sqliteManager
    return database.use {
      val dbUtils = database.dbUtils
      val tableName = PurchaseEvent::class.java.simpleName ?: return@use null
      val tableData = dbUtils.getTableDataOrNull(tableName)
          ?: dbUtils.createTableData(tableName, PurchaseEvent::class)
      select(tableName).exec {
        try {
          asMapSequence()
              .map { map ->
                PurchaseEvent::class.java.newInstance().apply {
                  (0 until tableData.fields.size).forEach { tableData.setValue(it, map[tableData.fields[it].name]!!, this) }
                }
              }
              .toList()
        } catch (e: Exception) {
          val msg = "Failed to parse data from SQLite (class=${PurchaseEvent::class.simpleName}). Message: ${e.message}"
          Ln.e(dbUtils.tag, msg)
          dbUtils.tracker.logException(Tracking.ExceptionKey.SQLiteError, false, Throwable(msg))
          null
        } finally {
          // Closes the cursor on both the success and the failure paths.
          close()
        }
      }
    }?.map(::convertToMapEntry)?.toMap()?.toMutableMap() ?: mutableMapOf()
  }

  private val purchasesToSync: List<PurchaseEvent>
    get() = purchaseTokens.filter { !it.value.submitted }.map { it.value }

  override fun instantiateDeserializer(): ResponseDeserializable<AndroidPurchaseVerificationResponseBody> =
      AndroidPurchaseVerificationResponseBody.Deserializer()

  /**
   * Returns null when nothing is pending. Otherwise it returns {"purchases": [...]} built from
   * each unsubmitted event.
   */
  override val requestBody: JsonObject? get() {
    val purchases = purchasesToSync
    return if (purchases.isNotEmpty()) {
      jsonObject(
          "purchases" to purchases.map { it.toJsonObject() }.toJsonArray()
      )
    } else null
  }
}
