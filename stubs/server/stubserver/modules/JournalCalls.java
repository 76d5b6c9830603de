/* The warehouse server stand-in's operation journal (see stubserver.WarehouseServer): 保存日志 keeps each entry. */
package stubserver.modules;

import com.google.gson.JsonObject;

import stubserver.Store;
import stubserver.WarehouseServer;

public final class JournalCalls implements WarehouseServer.Module {
    @Override
    public void register(WarehouseServer server, Store store) {
        server.on("jk/log/OperationLogHanlder.ashx", (request, data) -> {
            if (!"保存日志".equals(request.type())) {
                throw new WarehouseServer.Failure(4001, "未知的操作：" + request.type());
            }
            JsonObject entry = request.param.deepCopy();
            entry.addProperty("id", data.nextId());
            data.insert("journal", entry);
            return Store.message("msg", "成功");
        });
    }
}
