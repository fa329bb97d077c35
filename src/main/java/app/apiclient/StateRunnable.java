/*
 * Deferred work bound to one ClientState; StateHandler skips it once that state is replaced.
 */
package app.apiclient;

public abstract class StateRunnable {
  public final ClientState state;

  public StateRunnable(ClientState state) {
    this.state = state;
  }

  public abstract void run();
}
