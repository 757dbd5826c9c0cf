// Part of the stand-in for the course server, which can't be had here (see CourseServer).
package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.json.JSONArray;

/** Quiz operations: the signed-in learner's certificate (PushProgress is in CoreOps). */
public class QuizOps {

    static void register(CourseServer server) {
        server.register("DownloadCertificate", QuizOps::certificate);
    }

    /** A PNG with the learner's name, the course, the date and the completed lessons of all. */
    static org.json.JSONObject certificate(Call c) throws Exception {
        Account user = c.requireUser();
        int lessons = 0;
        JSONArray modules = c.server.course.getJSONArray("modules");
        for (int i = 0; i < modules.length(); i++) {
            lessons += modules.getJSONObject(i).getJSONArray("lessons").length();
        }
        String[] lines = {"Certificate", user.name, c.server.course.getString("name"),
                "Completed " + user.progress.lessonsCompleted() + " of " + lessons + " lessons",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date())};
        BufferedImage image = new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < lines.length; i++) {
            g.setFont(new Font(Font.SANS_SERIF, i == 0 ? Font.BOLD : Font.PLAIN, i == 0 ? 72 : 44));
            g.drawString(lines[i], (image.getWidth() - g.getFontMetrics().stringWidth(lines[i])) / 2, 160 + i * 130);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return c.binary(out.toByteArray(), "image/png");
    }
}
