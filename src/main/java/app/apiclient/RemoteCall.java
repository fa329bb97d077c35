package app.apiclient;

import api.Api;
import tasks.TaskSource;

public abstract class RemoteCall<A extends Api.ClientBase, ResultT> {

    @Deprecated
    public RemoteCall() {}

    /**
     * Implementations run against client and report through source.
     */
    public abstract void execute(A client, TaskSource<ResultT> source);

}
