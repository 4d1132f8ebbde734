/*
 * Runs one of many small deferred jobs chosen by an integer kind, so a single Runnable class can
 * be posted to executors, handlers and dispatchers for unrelated work. The two payload fields,
 * owner and value, are cast to whatever the chosen branch needs, so each creator must pair the
 * kind with matching object types. Branches deliver future and task results to listeners, resume
 * coroutine continuations, drain a dispatcher's queue in bounded batches, finish background loads,
 * complete client connection and sign-in steps, and report billing timeouts.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class TaskRunnable implements Runnable {
   /**
    * Selects the branch of run and toString; any value outside 0 to 16 falls to the
    * success-listener branch.
    */
   public final int kind;
   /**
    * Not final because the queue-draining branch replaces it with the next task before dispatching
    * itself again.
    */
   public Object value;
   public final Object owner;

   public TaskRunnable(int kind, Object value, Object owner) {
      this.kind = kind;
      this.value = value;
      this.owner = owner;
   }

   /**
    * Takes owner before value, the reverse of the other constructor; the boolean is never read, so
    * only its position selects this overload.
    */
   public TaskRunnable(int kind, Object owner, Object value, boolean ignored) {
      this.kind = kind;
      this.owner = owner;
      this.value = value;
   }

   /**
    * Holds the record's lock for the whole callback but takes the task's own lock only while
    * reading the stored exception, so the listener runs holding the first lock and not the second.
    */
   private final void reportFailure() {
      synchronized (((TaskListenerRecord) this.owner).lock) {
         FailureListener listener = (FailureListener) ((TaskListenerRecord) this.owner).listener;
         PendingTask task = (PendingTask) this.value;
         Exception exception;
         synchronized (task.lock) {
            exception = task.exception;
         }
         Checks.notNull(exception);
         listener.onFailure(exception);
      }
   }

   @Override
   public final void run() {
      switch (this.kind) {
         // Delivers the result of a finished future holding an Integer override; a failure
         // reported by the future, a future that is not yet done, or an exception from get all go
         // to callback.onFailure instead.
         case 0: {
            OverrideCheckCallback callback = (OverrideCheckCallback) this.owner;
            Future future = (ObservableFuture) this.value;
            if (future instanceof InternalFuture) {
               Throwable failure = ((InternalFuture) future).tryGetFailure();
               if (failure != null) {
                  callback.onFailure(failure);
                  return;
               }
            }
            Object result;
            try {
               if (!future.isDone()) {
                  // Thrown inside the try, so it reaches callback.onFailure through the Throwable
                  // catch.
                  throw new IllegalStateException(TextFormat.format("Future was expected to be done: %s", future));
               }
               // Waits for the result without giving up on interrupts, restoring the interrupt flag afterwards.
               boolean interrupted = false;
               while (true) {
                  try {
                     result = future.get();
                  } catch (InterruptedException ex) {
                     interrupted = true;
                     continue;
                  } catch (Throwable t) {
                     if (interrupted) {
                        Thread.currentThread().interrupt();
                     }
                     throw t;
                  }
                  if (interrupted) {
                     Thread.currentThread().interrupt();
                  }
                  break;
               }
            } catch (ExecutionException ex) {
               // Unwraps the execution wrapper so the callback sees the future's own exception.
               callback.onFailure(ex.getCause());
               return;
            } catch (Throwable t) {
               callback.onFailure(t);
               return;
            }
            Integer override = (Integer) result;
            int intValue = override;
            BillingLogger logger = (BillingLogger) callback.logger;
            // Only a positive value counts as an override: for example, 7 builds an outcome with
            // code 7, logs it and hands it to the consumer, while 0 or a negative value runs
            // onNoOverride instead.
            if (intValue > 0) {
               int requestCode = callback.requestCode;
               int overrideCode = override;
               BillingOutcome outcome = BillingOutcomes.of(overrideCode, "Billing override value was set by a license tester.");
               logger.logResult(93, requestCode, outcome);
               ((OutcomeConsumer) callback.resultConsumer).accept(outcome);
            } else {
               ((Runnable) callback.onNoOverride).run();
            }
            return;
         }
         // Passes the typeface held in owner to the holder's callback.
         case 1: {
            FontCallbackHolder holder = (FontCallbackHolder) this.value;
            Typeface typeface = (Typeface) this.owner;
            holder.callback.onTypefaceRetrieved(typeface);
            return;
         }
         // Resumes the continuation on the calling thread, passing the handler dispatcher, with
         // Unit as the result.
         case 2:
            ((ResumableContinuation) this.value).resumeUndispatched((HandlerDispatcher) this.owner, Unit.INSTANCE);
            return;
         // value holds the current task, and dispatcher.nextTask supplies the rest until it
         // returns null, which ends the branch without re-dispatching.
         case 3: {
            BoundedDispatcher dispatcher = (BoundedDispatcher) this.owner;
            CoroutineDispatcher delegate = dispatcher.delegate;
            int i = 0;
            // Runs queued tasks; after 16 in a row it hands itself back to the delegate if that wants to dispatch.
            do {
               try {
                  ((Runnable) this.value).run();
               } catch (Throwable t) {
                  // A failing task is reported and the loop moves on, so one exception does not
                  // stop the queue.
                  PurchasesHelpers.handleCoroutineException(EmptyCoroutineContext.INSTANCE, t);
               }
               Runnable next = dispatcher.nextTask();
               if (next == null) {
                  return;
               }
               this.value = next;
            } while (++i < 16 || !delegate.isDispatchNeeded(dispatcher));
            // Re-dispatching this same object resumes at the task now stored in value, giving
            // other work on the delegate a turn.
            delegate.dispatch(dispatcher, this);
            return;
         }
         case 4: {
            // Handles completion of a load task whose result is in value. A cancelled or
            // superseded task only releases the cancelling slot and starts the pending task, while
            // the current task publishes its result unless the loader was abandoned.
            LoadTask task = (LoadTask) this.owner;
            Object result = this.value;
            boolean cancelled = task.cancelled.get();
            TaskLoader loader = task.loader;
            if (cancelled) {
               // Only the task recorded as cancelling clears the slot and starts the pending task;
               // any other cancelled task changes nothing here.
               if (loader.cancellingTask == task) {
                  SystemClock.uptimeMillis();
                  loader.cancellingTask = null;
                  loader.executePendingTask();
               }
            } else if (loader.task != task) {
               if (loader.cancellingTask == task) {
                  SystemClock.uptimeMillis();
                  loader.cancellingTask = null;
                  loader.executePendingTask();
               }
            } else if (!loader.abandoned) {
               SystemClock.uptimeMillis();
               loader.task = null;
               ObservableValue holder = loader.resultHolder;
               if (holder != null) {
                  if (Looper.myLooper() == Looper.getMainLooper()) {
                     holder.setValue(result);
                  } else {
                     // Off the main thread the value is queued and posted to the main looper once.
                     boolean postNeeded = false;
                     synchronized (holder.dataLock) {
                        // Only the first value since the last post schedules a post; later values
                        // just overwrite pendingData and share the post already scheduled.
                        if (holder.pendingData == ObservableValue.NOT_SET) {
                           postNeeded = true;
                        }
                        holder.pendingData = result;
                     }
                     if (postNeeded) {
                        TaskExecutors executors = TaskExecutors.getInstance();
                        ValuePoster poster = holder.postValueRunnable;
                        MainThreadExecutor mainExecutor = executors.delegate;
                        // Double-checked creation builds the handler at most once under the
                        // executor's lock, and the outer check skips the lock once it exists.
                        if (mainExecutor.mainHandler == null) {
                           synchronized (mainExecutor.lock) {
                              if (mainExecutor.mainHandler == null) {
                                 mainExecutor.mainHandler = MainThreadExecutor.createAsyncHandler(Looper.getMainLooper());
                              }
                           }
                        }
                        mainExecutor.mainHandler.post(poster);
                     }
                  }
               }
            }
            // Set on every path, including cancelled, superseded and abandoned tasks.
            task.status = 3;
            return;
         }
         case 5:
            ((ValueConsumer) this.value).accept(this.owner);
            return;
         // Same as kind 2 with the roles swapped: owner is the continuation and value is the
         // executor dispatcher.
         case 6:
            ((ResumableContinuation) this.owner).resumeUndispatched((ExecutorDispatcher) this.value, Unit.INSTANCE);
            return;
         case 7: {
            // Acts on a connection attempt for the client registered under handler.apiKey; if
            // nothing is registered under that key, nothing happens.
            ConnectionStatus status = (ConnectionStatus) this.value;
            ClientConnectionHandler handler = (ClientConnectionHandler) this.owner;
            ApiClient client = handler.client;
            ApiConnection connection = (ApiConnection) handler.manager.clientsByKey.get(handler.apiKey);
            if (connection != null) {
               // Error code 0 is the success path; any other status is passed straight to
               // onConnectionFailed.
               if (status.errorCode == 0) {
                  handler.serviceBound = true;
                  // A client that needs sign-in requests its service only once an account accessor
                  // has been stored by the sign-in branch (kind 8); if none is stored yet, that
                  // branch makes the request later.
                  if (client.requiresSignIn()) {
                     if (handler.serviceBound) {
                        AccountAccessor accessor = handler.accountAccessor;
                        if (accessor != null) {
                           client.getRemoteService(accessor, handler.scopes);
                        }
                     }
                  } else {
                     try {
                        client.getRemoteService(null, client.getConnectionlessScopes());
                     } catch (SecurityException ex) {
                        Log.e("GoogleApiManager", "Failed to get service from broker. ", ex);
                        client.disconnect("Failed to get service from broker.");
                        connection.onConnectionFailed(new ConnectionStatus(10, null, null), null);
                     }
                  }
               } else {
                  connection.onConnectionFailed(status, null);
               }
            }
            return;
         }
         case 8: {
            // Completes a sign-in. On success it resolves the account accessor and scopes and
            // stores them on the connection handler. On any failure it reports to the handler. On
            // every path the sign-in client is disconnected.
            SignInFlow flow = (SignInFlow) this.owner;
            SignInResponse response = (SignInResponse) this.value;
            ConnectionStatus status = response.status;
            if (status.errorCode == 0) {
               ResolveAccountResult resolveResult = response.resolveAccountResult;
               Checks.notNull(resolveResult);
               ConnectionStatus resolveStatus = resolveResult.status;
               if (resolveStatus.errorCode != 0) {
                  // A sign-in that succeeds while account resolution fails is logged as a
                  // should-never-happen case, reported with the resolve status, and ends after
                  // disconnecting.
                  Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(String.valueOf(resolveStatus)), new Exception());
                  flow.connectionHandler.onSignInFailed(resolveStatus);
                  flow.signInClient.disconnect();
                  return;
               }
               ClientConnectionHandler handler = flow.connectionHandler;
               IBinder binder = resolveResult.accountAccessorBinder;
               AccountAccessor accessor;
               if (binder == null) {
                  accessor = null;
               } else {
                  // Uses the local object when the binder lives in this process and wraps the
                  // binder in a proxy otherwise.
                  IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                  if (localInterface instanceof AccountAccessor) {
                     accessor = (AccountAccessor) localInterface;
                  } else {
                     accessor = new AccountAccessorProxy(binder);
                  }
               }
               Set scopes = flow.scopes;
               if (accessor != null && scopes != null) {
                  // Stored so the connection branch (kind 7) can request the service once it is
                  // bound; if it is already bound, the request is made here.
                  handler.accountAccessor = accessor;
                  handler.scopes = scopes;
                  if (handler.serviceBound) {
                     handler.client.getRemoteService(accessor, scopes);
                  }
               } else {
                  Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                  // A missing accessor or missing scopes is reported as a failure with code 4.
                  handler.onSignInFailed(new ConnectionStatus(4, null, null));
               }
            } else {
               flow.connectionHandler.onSignInFailed(status);
            }
            flow.signInClient.disconnect();
            return;
         }
         case 9: {
            // Kinds 9, 11, 12 and 14 are timeout handlers: each logs a TIMEOUT outcome through the
            // client and delivers it to its listener with an empty or null payload.
            BillingClientCore client = (BillingClientCore) this.value;
            ResultListener resultListener = (ResultListener) this.owner;
            BillingOutcome outcome = BillingOutcomes.TIMEOUT;
            client.logFailure(24, 9, outcome);
            resultListener.deliver(outcome, EmptyListHolder.INSTANCE);
            return;
         }
         case 10: {
            BillingClientCore client = (BillingClientCore) this.value;
            BillingOutcome outcome = (BillingOutcome) this.owner;
            // Forwards the outcome to the purchases listener on the broadcast relay with no
            // purchase list; with no listener it only logs a warning.
            PurchaseUpdatesListener listener = client.broadcastRelay.purchasesListener;
            BroadcastRelay relay = client.broadcastRelay;
            if (listener != null) {
               relay.purchasesListener.onUpdate(outcome, null);
            } else {
               BillingLog.warn("BillingClient", "No valid listener is set in BroadcastManager");
            }
            return;
         }
         case 11: {
            BillingClientCore client = (BillingClientCore) this.value;
            OutcomeListener listener = (OutcomeListener) this.owner;
            BillingOutcome outcome = BillingOutcomes.TIMEOUT;
            client.logFailure(24, 3, outcome);
            listener.onResult(outcome);
            return;
         }
         case 12: {
            BillingClientCore client = (BillingClientCore) this.value;
            OutcomeDataListener listener = (OutcomeDataListener) this.owner;
            BillingOutcome outcome = BillingOutcomes.TIMEOUT;
            client.logFailure(24, 13, outcome);
            listener.onResult(outcome, null);
            return;
         }
         case 13: {
            // Watchdog for an async task: if the future is still running, it is cancelled with
            // interruption and the optional timeout callback runs; a finished or already cancelled
            // future is left alone.
            Future future = (Future) this.value;
            if (!future.isDone() && !future.isCancelled()) {
               Runnable onTimeout = (Runnable) this.owner;
               future.cancel(true);
               BillingLog.warn("BillingClient", "Async task is taking too long, cancel it!");
               if (onTimeout != null) {
                  onTimeout.run();
               }
            }
            return;
         }
         case 14: {
            BillingClientCore client = (BillingClientCore) this.value;
            DetailsListener listener = (DetailsListener) this.owner;
            BillingOutcome outcome = BillingOutcomes.TIMEOUT;
            client.logFailure(24, 7, outcome);
            List empty = EmptyListHolder.INSTANCE;
            listener.onDetails(outcome, new DetailsResult(empty, empty));
            return;
         }
         case 15:
            // Kinds 15, 16 and the default branch call a completion, failure or success listener
            // while holding the listener record's lock, with value holding the task.
            synchronized (((TaskListenerRecord) this.owner).lock) {
               ((CompleteListener) ((TaskListenerRecord) this.owner).listener).onComplete((PendingTask) this.value);
            }
            return;
         case 16:
            this.reportFailure();
            return;
         default:
            synchronized (((TaskListenerRecord) this.owner).lock) {
               ((SuccessListener) ((TaskListenerRecord) this.owner).listener).onSuccess(((PendingTask) this.value).getResult());
            }
            return;
      }
   }

   @Override
   public String toString() {
      switch (this.kind) {
         case 0: {
            // Only kind 0 gets a custom description, built around the callback in owner; every
            // other kind uses Object's default.
            DescriptionBuilder builder = new DescriptionBuilder(TaskRunnable.class.getSimpleName(), 9);
            OverrideCheckCallback callback = (OverrideCheckCallback) this.owner;
            DescriptionEntry entry = new DescriptionEntry(5);
            builder.tail.next = entry;
            builder.tail = entry;
            entry.value = callback;
            return builder.toString();
         }
         default:
            return super.toString();
      }
   }
}
