// Part of the stand-in for the camera platform's media server (not the real one): the live camera
// websockets, the talk-back websocket, the HLS recordings and the warning clips, served from short
// plain-colour clips kept in stubs/server/resources/standin/media/. StandInServer's dispatcher hands every
// request to serve() (after PlatformApi's token check of /record/ and /backchannel/ paths); null means "not a
// media path".
//
// URL shapes (base = "http://127.0.0.1:<port>"; the websockets as ws://127.0.0.1:<port>/...):
//   /evup/<hostId>/<cameraId>[/<profile>] live video websocket; PlatformApi names the camera's
//                                          /evup/1/<cameraId>/<resolution> as each profile's `sourceLive`
//                                          (each profile its own stream, all sending the same clip).
//                                          hostId must be digits: VideoSocket adds a random number to it on
//                                          every reconnect.
//   /audio/<hostId>/<cameraId>[/<profile>] live audio websocket (VtsPlayer: sourceLive with "evup" -> "audio")
//   /backchannel/<cameraId>/<token>       talk-back websocket (AudioRecording, ?format=aac): answers "OK",
//                                          counts the connections and the binary frames it receives (401
//                                          from PlatformApi for an unknown camera or a token of no live,
//                                          verified session)
//   /record/<cameraId>                    every profile's `sourceRecord`; the app asks for
//   /record/<cameraId>/<start>_<range>.m3u8  a master playlist (CODECS, for chunkless preparation) naming
//   /record/<cameraId>/<start>_<range>/index.m3u8  the media playlist of three 1 s segments
//   /record/<cameraId>/<start>_<range>/rec<0-2>.ts  (any start and range; 404 where <start> lies outside the
//                                          camera's recorded segments, the same that PlatformApi serves at
//                                          GET cameras/{id}/timeline; 401 from PlatformApi without the token
//                                          of a live, verified session)
//   /clip/<name>.m3u8, /clip/<name>/index.m3u8, /clip/<name>/rec<0-2>.ts   a warning camera's clip, HLS
//   /clip/<name>.mp4                      the same as MP4; <name> is free, e.g. "<alarmId>-<cameraId>"
//
// The media files were made once with Debian's ffmpeg 5.1, in stubs/server/resources/standin/media/:
//   ffmpeg -f lavfi -i color=c=0x3070b0:s=320x180:r=10 -t 2 -c:v libx264 -profile:v baseline -level 3.0 -pix_fmt yuv420p -x264-params keyint=10:min-keyint=10:scenecut=0:repeat-headers=1 -bsf:v h264_mp4toannexb -f h264 live.h264
//   ffmpeg -f lavfi -i sine=frequency=440:sample_rate=16000:duration=2 -af volume=0.3 -ac 2 -c:a aac -b:a 16k -f adts live.aac
//   ffmpeg -f lavfi -i color=c=0x3070b0:s=320x180:r=10 -f lavfi -i sine=frequency=440:sample_rate=8000 -t 3 -c:v libx264 -profile:v baseline -level 3.0 -pix_fmt yuv420p -x264-params keyint=10:min-keyint=10:scenecut=0 -c:a aac -b:a 12k -ac 1 -f hls -hls_time 1 -hls_list_size 0 -hls_segment_filename 'rec%d.ts' /tmp/rec.m3u8
//   ffmpeg -f lavfi -i color=c=0x3070b0:s=320x180:r=10 -f lavfi -i sine=frequency=440:sample_rate=8000 -t 2 -c:v libx264 -profile:v baseline -level 3.0 -pix_fmt yuv420p -x264-params keyint=10:min-keyint=10:scenecut=0 -c:a aac -b:a 12k -ac 1 -movflags +faststart clip.mp4
// (live.aac is 16 kHz stereo, the form AACDecoder configures; the HLS playlists are written here, not by ffmpeg.)
package standin.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

public class MediaRoutes {
    private static final int VIDEO_FPS = 10;
    private static final int AUDIO_RATE = 16000;
    private static final int SEGMENTS = 3;
    private static final String CODECS = "avc1.42c01e,mp4a.40.2";

    private static final Pattern LIVE = Pattern.compile("/(evup|audio)/(\\d+)/([^/]+)(?:/[^/]+)?");
    private static final Pattern TALK = Pattern.compile("/backchannel/([^/]+)/([^/]+)");
    private static final Pattern RECORD = Pattern.compile("/record/([^/]+)/(-?\\d+)_(\\d+)(\\.m3u8|/index\\.m3u8|/rec(\\d)\\.ts)");
    private static final Pattern CLIP = Pattern.compile("/clip/([\\w-]+)(\\.m3u8|\\.mp4|/index\\.m3u8|/rec(\\d)\\.ts)");

    /** Whether a camera has a recording at a time (ms): inside one of its recorded segments. */
    private final BiPredicate<String, Long> recorded;
    private final List<List<byte[]>> videoFrames = LiveStream.h264Frames(load("live.h264"));
    private final List<List<byte[]>> audioFrames = LiveStream.adtsFrames(load("live.aac"));
    private final Set<LiveStream> streams = new HashSet<>();
    private final Set<String> held = Collections.synchronizedSet(new HashSet<String>());

    // What tests may read: the live websocket paths opened, oldest first (e.g. "/evup/1/cam-1/1280x720"; a
    // reconnect shows a new number), the "PONG" answers received, and the talk-back connections and frames.
    public final List<String> liveOpened = Collections.synchronizedList(new ArrayList<String>());
    public final AtomicInteger pongs = new AtomicInteger();
    public final AtomicInteger talkConnections = new AtomicInteger();
    public final AtomicInteger talkFrames = new AtomicInteger();

    public MediaRoutes(BiPredicate<String, Long> recorded) {
        this.recorded = recorded;
    }

    /** While held, the camera's live sockets stay open but send nothing (the app's watchdog then reconnects). */
    public void hold(String cameraId, boolean hold) {
        if (hold) {
            held.add(cameraId);
        } else {
            held.remove(cameraId);
        }
    }

    boolean isHeld(String cameraId) {
        return held.contains(cameraId);
    }

    /** The answer to a media path, or null for any other path. */
    public MockResponse serve(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        Matcher m;
        if ((m = LIVE.matcher(path)).matches()) {
            boolean video = m.group(1).equals("evup");
            LiveStream stream = video
                    ? new LiveStream(this, m.group(3), LiveStream.H264, videoFrames, 1000 / VIDEO_FPS, 90000 / VIDEO_FPS)
                    : new LiveStream(this, m.group(3), LiveStream.AAC, audioFrames, 1024 * 1000 / AUDIO_RATE, 1024);
            liveOpened.add(path);
            return new MockResponse().withWebSocketUpgrade(stream);
        }
        if (TALK.matcher(path).matches()) {
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    talkConnections.incrementAndGet();
                    webSocket.send("OK");
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    talkFrames.incrementAndGet();
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    webSocket.close(1000, null);
                }
            });
        }
        if ((m = RECORD.matcher(path)).matches()) {
            if (!recorded.test(m.group(1), Long.parseLong(m.group(2)))) {
                return new MockResponse().setResponseCode(404);
            }
            return hls(m.group(2) + "_" + m.group(3), m.group(4), m.group(5));
        }
        if ((m = CLIP.matcher(path)).matches()) {
            if (m.group(2).equals(".mp4")) {
                return file("clip.mp4", "video/mp4");
            }
            return hls(m.group(1), m.group(2), m.group(3));
        }
        return null;
    }

    /** The master playlist, the media playlist or a segment of the recording/clip called name. */
    private MockResponse hls(String name, String part, String segment) {
        if (part.equals(".m3u8")) {
            return playlist("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-STREAM-INF:BANDWIDTH=64000,RESOLUTION=320x180,CODECS=\""
                    + CODECS + "\"\n" + name + "/index.m3u8\n");
        }
        if (segment == null) {
            StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n"
                    + "#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int i = 0; i < SEGMENTS; i++) {
                list.append("#EXTINF:1.000000,\nrec").append(i).append(".ts\n");
            }
            return playlist(list.append("#EXT-X-ENDLIST\n").toString());
        }
        int i = Integer.parseInt(segment);
        return i < SEGMENTS ? file("rec" + i + ".ts", "video/mp2t") : new MockResponse().setResponseCode(404);
    }

    private static MockResponse playlist(String text) {
        return new MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody(text);
    }

    private static MockResponse file(String name, String type) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(load(name)));
    }

    void started(LiveStream stream) {
        synchronized (streams) {
            streams.add(stream);
        }
    }

    void ended(LiveStream stream) {
        synchronized (streams) {
            streams.remove(stream);
        }
    }

    /** Stops every live stream's timer; the server's shutdown closes the sockets. */
    public void shutdown() {
        List<LiveStream> open;
        synchronized (streams) {
            open = new ArrayList<>(streams);
        }
        for (LiveStream stream : open) {
            stream.stop();
        }
    }

    private static byte[] load(String name) {
        try (InputStream in = MediaRoutes.class.getResourceAsStream("/standin/media/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing resource standin/media/" + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
