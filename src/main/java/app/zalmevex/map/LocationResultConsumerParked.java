// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 10-10 of app/zalmevex/map/LocationResultConsumer.java (CameraX's torch resolver that R8 merged in: nothing compiled hands it on)
import camera.EnableTorchTask;
// lines 13-13 of app/zalmevex/map/LocationResultConsumer.java (CameraX's torch resolver that R8 merged in: nothing compiled hands it on)
import futures.CompletionSource;
// lines 14-14 of app/zalmevex/map/LocationResultConsumer.java (CameraX's torch resolver that R8 merged in: nothing compiled hands it on)
import futures.TorchController;
// lines 15-15 of app/zalmevex/map/LocationResultConsumer.java (CameraX's torch resolver that R8 merged in: nothing compiled hands it on)
import torch.SubscribeEvent;
// lines 19-19 of app/zalmevex/map/LocationResultConsumer.java (CameraX's torch resolver that R8 merged in: nothing compiled hands it on)
public final class LocationResultConsumer implements Consumer2, TorchController {
// lines 97-103 of app/zalmevex/map/LocationResultConsumer.java (CameraX's torch resolver that R8 merged in: nothing compiled hands it on)
    @Override
    public Object enableTorch(CompletionSource completionSource) {
        SubscribeEvent subscribeEvent = (SubscribeEvent) this.target;
        subscribeEvent.executor.execute(new EnableTorchTask(subscribeEvent, completionSource, this.checkIn));
        // Returns a label, e.g. "enableTorch: true".
        return "enableTorch: " + this.checkIn;
    }
