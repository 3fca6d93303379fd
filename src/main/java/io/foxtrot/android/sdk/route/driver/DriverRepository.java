/*
 * Keeps the current driver record as a FlowDriver model and runs every read and write through the
 * injected TransactionRunner. The update methods look up the current row, change one field, save
 * it and return it, and throw NotFoundException when there is no row. createDriver clears all rows
 * before inserting a new one. Helper calls such as findCurrentDriver open their own transactions
 * nested inside the caller's transaction.
 */
package io.foxtrot.android.sdk.route.driver;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.android.sdk.models.DriverInfo;
import io.foxtrot.android.sdk.models.FlowDriver;
import io.foxtrot.android.sdk.route.DeliveryStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.deps.annimon.stream.Optional;

public class DriverRepository implements DeliveryStore {
  private final TransactionRunner transactionRunner;

  private DriverRepository(TransactionRunner transactionRunner) {
    this.transactionRunner = transactionRunner;
  }

  @Override
  public void deleteAll() {
    // Removes every driver row in a transaction of its own. Deleting from an empty table simply
    // removes nothing.
    transactionRunner.runInTransaction(DeleteAllDriversAction.INSTANCE);
  }

  @Override
  public void clearAuthToken() {
    // The Function returns null and that result is dropped. When no driver exists, the transaction
    // commits without any change.
    transactionRunner.callInTransaction(new ClearAuthTokenFunction(this));
  }

  @Override
  public DriverInfo updateDcExtId(String dcExtId) {
    // The lookup, the change and the save all run in this outer transaction. If orElseThrow raises
    // NotFoundException, the transaction ends without being marked successful, so nothing is
    // committed.
    return transactionRunner.callInTransaction(db -> {
      FlowDriver driver = findCurrentDriver()
            .orElseThrow(NotFoundException::new);
      driver.setDcExtId(Optional.of(dcExtId)).save();
      return driver;
    });
  }

  @Override
  public DriverInfo updateUniqueKeyHash(String uniqueKeyHash) {
    return transactionRunner.callInTransaction(db -> {
      FlowDriver driver = findCurrentDriver()
            .orElseThrow(NotFoundException::new);
      driver.setUniqueKeyHash(uniqueKeyHash).save();
      return driver;
    });
  }

  @Override
  public DriverInfo updatePubsubChannel(String pubsubChannel) {
    return transactionRunner.callInTransaction(db -> {
      FlowDriver driver = findCurrentDriver()
            .orElseThrow(NotFoundException::new);
      driver.setPubsubChannel(Optional.of(pubsubChannel)).save();
      return driver;
    });
  }

  @Override
  public DriverInfo createDriver(DriverSession driverSession) {
    // Deleting old rows and inserting the new one happen in one outer transaction, so either both
    // are committed or neither is.
    return transactionRunner.callInTransaction(db -> insertDriver(driverSession, db));
  }

  @Override
  public Optional<DriverInfo> get() {
    // GetDriverQuery yields an Optional of FlowDriver. The raw cast widens it to Optional of
    // DriverInfo, which is empty when no driver is stored.
    return (Optional) transactionRunner.callInTransaction(GetDriverQuery.INSTANCE);
  }

  /**
   * Saves an empty token on the current driver if one exists, and does nothing otherwise. The db
   * argument is not read. The null return only satisfies the Function used by clearAuthToken.
   */
  public Object unsetAuthToken(DatabaseDefinition db) {
    findCurrentDriver().ifPresent(ClearAuthTokenAction.INSTANCE);
    return null;
  }

  /**
   * Expected to run inside createDriver's transaction. The delete below opens a nested
   * transaction, so it is committed only together with the outer one.
   */
  public FlowDriver insertDriver(DriverSession driverSession, DatabaseDefinition database) {
    // Only one driver is stored: drop any previous one first.
    transactionRunner.runInTransaction(DeleteAllDriversAction.INSTANCE);

    // The new record holds the session's driver and token and no pubsub channel. dcExtId and
    // uniqueKeyHash are left at the builder's defaults until the update methods set them.
    FlowDriver.Builder builder = FlowDriver.builder();
    builder.setDriver(driverSession.getDriver());
    builder.setAuthToken(Optional.of(driverSession.getToken()));
    builder.setPubsubChannel(Optional.empty());
    FlowDriver newDriver = builder.build();
    newDriver.save();
    return newDriver;
  }

  /**
   * Opens its own transaction even when called inside one. An empty table gives an empty Optional,
   * which the update methods turn into NotFoundException.
   */
  private Optional<FlowDriver> findCurrentDriver() {
    return (Optional) transactionRunner.callInTransaction(FindDriverQuery.INSTANCE);
  }

  public static DriverRepository create(TransactionRunner transactionRunner) {
    return new DriverRepository(transactionRunner);
  }
}
