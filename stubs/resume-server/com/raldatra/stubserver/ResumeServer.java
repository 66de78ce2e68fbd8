/*
 * A stand-in for the app's resume server, which can't be had here. It keeps three templates of
 * its own and serves, under /resume/:
 *   GET  list                the templates as {"data":[{"id","name","description","image","pdf","link","datetime"}]}
 *   GET  files/<image>       a template's picture, a PNG drawn with java.awt
 *   GET  files/<pdf>         a template's preview, a PDF laid out with sample text
 *   POST upload              multipart "picture" and "signature"; answers {"picture":"<name>","signature":"<name>"}
 *   POST create/<link>       the form of Const.getHashMap; answers the resume as a PDF in that template
 * The PDFs are made with Apache PDFBox and its Standard 14 fonts. Uploads are kept in memory.
 * Run it on port 8080 (the app's default base address, Const.baseUrl) with
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.raldatra.stubserver.ResumeServer
 * (another port: -Dexec.arguments=PORT), or in-process with start(0) and getPort().
 */
package com.raldatra.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts.FontName;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ResumeServer {

    /** One template: what the list shows, and how its resumes are laid out. */
    static class Template {
        final String id, name, description, link, datetime;
        final FontName regular, bold, italic;
        final Color accent;
        /** 0 centred header with ruled headings, 1 coloured band, 2 left header with shaded headings. */
        final int style;
        final float size;
        /** The order of the sections of the request. */
        final String[] order;

        Template(String id, String name, String description, String link, String datetime, FontName regular,
                 FontName bold, FontName italic, Color accent, int style, float size, String... order) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.link = link;
            this.datetime = datetime;
            this.regular = regular;
            this.bold = bold;
            this.italic = italic;
            this.accent = accent;
            this.style = style;
            this.size = size;
            this.order = order;
        }

        String image() {
            return link + ".png";
        }

        String pdf() {
            return link + "-preview.pdf";
        }
    }

    static final Template[] TEMPLATES = {
            new Template("1", "Classic", "Serif type, a centred header and ruled headings; education comes first.",
                    "classic", "2024-01-15 10:00:00", FontName.TIMES_ROMAN, FontName.TIMES_BOLD, FontName.TIMES_ITALIC,
                    new Color(0x1F, 0x3A, 0x5F), 0, 11,
                    "career_objective", "education", "work_experience", "projects", "skills", "achievements",
                    "languages", "strengths", "hobbies", "personal", "references"),
            new Template("2", "Modern", "A coloured band with photo and name, sans-serif type; experience comes first.",
                    "modern", "2024-02-20 10:00:00", FontName.HELVETICA, FontName.HELVETICA_BOLD,
                    FontName.HELVETICA_OBLIQUE, new Color(0x1E, 0x6F, 0xB5), 1, 10,
                    "career_objective", "work_experience", "projects", "skills", "education", "achievements",
                    "strengths", "languages", "hobbies", "personal", "references"),
            new Template("3", "Compact", "Small type, a left-aligned header and shaded headings; skills come first.",
                    "compact", "2024-03-25 10:00:00", FontName.HELVETICA, FontName.HELVETICA_BOLD,
                    FontName.HELVETICA_OBLIQUE, new Color(0x2E, 0x7D, 0x32), 2, 9,
                    "career_objective", "skills", "work_experience", "education", "projects", "achievements",
                    "languages", "strengths", "hobbies", "references", "personal"),
    };

    static final Map<String, String> HEADINGS = new HashMap<>();
    // Held so its level stays: PDFBox warns on every font it has no file for, which is normal here.
    static final Logger PDFBOX_LOG = Logger.getLogger("org.apache.pdfbox");

    static {
        System.setProperty("java.awt.headless", "true");
        PDFBOX_LOG.setLevel(Level.SEVERE);
        String[] h = {"career_objective", "Career Objective", "education", "Education", "work_experience",
                "Work Experience", "projects", "Projects", "skills", "Skills", "achievements", "Achievements",
                "languages", "Languages", "strengths", "Strengths", "hobbies", "Hobbies", "personal",
                "Personal Details", "references", "References"};
        for (int i = 0; i < h.length; i += 2)
            HEADINGS.put(h[i], h[i + 1]);
    }

    private HttpServer server;
    private ExecutorService executor;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger count = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        ResumeServer s = new ResumeServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Resume server at http://localhost:" + s.getPort() + "/ (Ctrl+C stops it)");
    }

    /** Starts on port (0 for a free one) of the loopback address and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/resume/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/resume/".length());
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.equals("list")) {
                send(ex, 200, "application/json; charset=utf-8", list().getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.startsWith("files/")) {
                String file = path.substring("files/".length());
                for (Template t : TEMPLATES) {
                    if (file.equals(t.image())) {
                        send(ex, 200, "image/png", picture(t));
                        return;
                    } else if (file.equals(t.pdf())) {
                        send(ex, 200, "application/pdf", resume(t, sample(t)));
                        return;
                    }
                }
                send(ex, 404, "text/plain", ("No file " + file).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.equals("upload")) {
                send(ex, 200, "application/json; charset=utf-8", upload(ex).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.startsWith("create/")) {
                for (Template t : TEMPLATES) {
                    if (path.equals("create/" + t.link)) {
                        send(ex, 200, "application/pdf", resume(t, form(ex.getRequestBody().readAllBytes())));
                        return;
                    }
                }
                send(ex, 404, "text/plain", ("No template " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("Not found: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static String list() {
        StringBuilder b = new StringBuilder("{\"data\":[");
        for (Template t : TEMPLATES) {
            if (t != TEMPLATES[0])
                b.append(",");
            String[] kv = {"id", t.id, "name", t.name, "description", t.description, "image", t.image(),
                    "pdf", t.pdf(), "link", t.link, "datetime", t.datetime};
            b.append("{");
            for (int i = 0; i < kv.length; i += 2)
                b.append(i > 0 ? "," : "").append(quote(kv[i])).append(":").append(quote(kv[i + 1]));
            b.append("}");
        }
        return b.append("]}").toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Stores the picture and signature parts and answers the names they were stored under. */
    private String upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // Latin-1 maps every byte to one char, so the binary parts survive the split.
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> names = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0)
                continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!name.find() || !file.find())
                continue;
            String ext = file.group(1).contains(".") ? file.group(1).substring(file.group(1).lastIndexOf('.')) : "";
            String stored = name.group(1) + "_" + count.incrementAndGet() + ext;
            String data = part.substring(head + 4, part.length() - 2);
            uploads.put(stored, data.getBytes(StandardCharsets.ISO_8859_1));
            names.put(name.group(1), stored);
        }
        return "{\"picture\":" + quote(names.getOrDefault("picture", "")) + ",\"signature\":"
                + quote(names.getOrDefault("signature", "")) + "}";
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    /** The profile a template's preview shows: its keys are those of a create request. */
    private static Map<String, String> sample(Template t) {
        Map<String, String> p = new HashMap<>();
        String[] kv = {"name", "Your Name", "email", "your.name@example.com", "phone", "+00 0000 000000",
                "address", "Street and number", "city", "City", "state", "State", "country", "Country",
                "pincode", "000000", "dob", "01/01/2000", "gender", "Female", "maritalStatus", "Unmarried",
                "religion", "", "linkedinlink", "linkedin.com/in/yourname", "websitelink", "yourname.example.com",
                "career_objective", "A few lines on the work you look for and what you bring to it. The "
                + t.name + " template sets them in " + t.regular.getName() + ".",
                "declaration", "I hereby declare that the details above are true to the best of my knowledge.",
                "date", "01/01/2025", "place", "City",
                "education", "[{\"qualification\":\"Degree\",\"institute\":\"Institute\",\"university\":\"University\","
                + "\"from_year\":\"2018\",\"passing_year\":\"2021\",\"passing_year_flag\":1,\"percentage\":\"80\",\"percentage_flag\":1}]",
                "work_experience", "[{\"job_title\":\"Job title\",\"company_name\":\"Company\",\"from_year\":\"Jan 2022\","
                + "\"still_work__flag\":1,\"job_description\":\"What you did there and what came of it.\"}]",
                "projects", "[{\"project_name\":\"Project\",\"role\":\"Role\",\"project_duration\":\"6 Months\","
                + "\"team_member\":\"4\",\"project_detail\":\"What the project was and your part in it.\"}]",
                "skills", "[{\"skill_title\":\"Skill\",\"skill_detaile\":\"How well, and where you used it.\"}]",
                "achievements", "[{\"achievement_title\":\"Achievement\",\"achievement_detail\":\"What and when.\"}]",
                "languages", "[{\"language\":\"English\"},{\"language\":\"Second language\"}]",
                "strengths", "[{\"strength\":\"Strength\"},{\"strength\":\"Another strength\"}]",
                "hobbies", "[{\"hobby\":\"Hobby\"},{\"hobby\":\"Another hobby\"}]",
                "references", "[{\"refer_name\":\"Referee\",\"refer_designation\":\"Designation\","
                + "\"refer_organization\":\"Organization\",\"refer_email\":\"referee@example.com\",\"refer_phone\":\"+00 0000 000001\"}]"};
        for (int i = 0; i < kv.length; i += 2)
            p.put(kv[i], kv[i + 1]);
        return p;
    }

    /** A small picture of the template's layout: its header, headings and lines of text. */
    private static byte[] picture(Template t) throws IOException {
        int w = 300, h = 424;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        Color grey = new Color(0xBDBDBD), tint = mix(t.accent, 0.2f);
        int y;
        if (t.style == 1) {
            g.setColor(t.accent);
            g.fillRect(0, 0, w, 70);
            g.setColor(Color.WHITE);
            g.fillOval(20, 12, 46, 46);
            g.fillRect(80, 20, 140, 12);
            g.fillRect(80, 40, 100, 6);
            y = 90;
        } else if (t.style == 0) {
            g.setColor(t.accent);
            g.fillRect(w / 2 - 70, 20, 140, 14);
            g.setColor(grey);
            g.fillRect(w / 2 - 55, 42, 110, 5);
            g.fillRect(250, 14, 34, 42);
            g.setColor(t.accent);
            g.fillRect(20, 62, w - 40, 2);
            y = 78;
        } else {
            g.setColor(t.accent);
            g.fillRect(20, 16, 130, 14);
            g.setColor(grey);
            g.fillRect(20, 36, 200, 5);
            g.fillRect(254, 12, 30, 36);
            y = 60;
        }
        for (int s = 0; y < h - 40; s++) {
            g.setColor(t.style == 2 ? tint : t.accent);
            g.fillRect(20, y, t.style == 2 ? w - 40 : 80, t.style == 2 ? 12 : 8);
            if (t.style == 0) {
                g.fillRect(20, y + 11, w - 40, 1);
            }
            y += t.style == 2 ? 20 : 18;
            g.setColor(grey);
            for (int l = 0; l < 2 + s % 3; l++, y += 10)
                g.fillRect(20, y, w - 40 - (l * 37 + s * 23) % 90, 4);
            y += 10;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** c mixed with white, keeping part of c. */
    private static Color mix(Color c, float part) {
        return new Color((int) (255 - (255 - c.getRed()) * part), (int) (255 - (255 - c.getGreen()) * part),
                (int) (255 - (255 - c.getBlue()) * part));
    }

    /** The resume of the request p as a PDF laid out by t. */
    byte[] resume(Template t, Map<String, String> p) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            Layout l = new Layout(doc, t);
            l.header(p, image(doc, p.get("picture")));
            for (String key : t.order) {
                List<String[]> entries = entries(key, p);
                if (entries.isEmpty())
                    continue;
                l.heading(HEADINGS.get(key));
                boolean simple = key.equals("languages") || key.equals("strengths") || key.equals("hobbies");
                if (simple && t.style == 2) {
                    StringBuilder b = new StringBuilder();
                    for (String[] e : entries)
                        b.append(b.length() > 0 ? "  \u00b7  " : "").append(e[0]);
                    l.lines(l.regular, t.size, Color.DARK_GRAY, 0, b.toString());
                } else {
                    for (String[] e : entries)
                        l.entry(e, simple);
                }
            }
            l.declaration(p, image(doc, p.get("signature")));
            l.cs.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    private PDImageXObject image(PDDocument doc, String name) {
        byte[] data = name == null ? null : uploads.get(name);
        if (data == null)
            return null;
        try {
            return PDImageXObject.createFromByteArray(doc, data, name);
        } catch (Exception e) {
            // Not an image PDFBox can read; the resume goes without it.
            return null;
        }
    }

    /** The entries of one section of the request, each {title, right-hand note, subtitle, text}. */
    @SuppressWarnings("unchecked")
    private static List<String[]> entries(String key, Map<String, String> p) {
        List<String[]> out = new ArrayList<>();
        if (key.equals("career_objective")) {
            if (!v(p, key).isEmpty())
                out.add(new String[]{"", "", "", v(p, key)});
            return out;
        }
        if (key.equals("personal")) {
            String[] kv = {"Date of Birth", "dob", "Gender", "gender", "Marital Status", "maritalStatus",
                    "Religion", "religion"};
            for (int i = 0; i < kv.length; i += 2) {
                if (!v(p, kv[i + 1]).isEmpty())
                    out.add(new String[]{"", "", "", kv[i] + ": " + v(p, kv[i + 1])});
            }
            return out;
        }
        if (v(p, key).isEmpty())
            return out;
        for (Object o : (List<Object>) json(v(p, key), new int[]{0})) {
            Map<String, String> m = (Map<String, String>) o;
            switch (key) {
                case "education":
                    out.add(new String[]{v(m, "qualification"),
                            join(" - ", v(m, "from_year"), v(m, "passing_year_flag").equals("1") ? v(m, "passing_year") : ""),
                            join(", ", v(m, "institute"), v(m, "university")),
                            v(m, "percentage_flag").equals("1") ? "Percentage: " + v(m, "percentage") : ""});
                    break;
                case "work_experience":
                    out.add(new String[]{v(m, "job_title"),
                            join(" - ", v(m, "from_year"), v(m, "still_work__flag").equals("1") ? "Present" : v(m, "to_year")),
                            v(m, "company_name"), v(m, "job_description")});
                    break;
                case "projects":
                    out.add(new String[]{v(m, "project_name"), v(m, "project_duration"),
                            join(" | ", v(m, "role").isEmpty() ? "" : "Role: " + v(m, "role"),
                                    v(m, "team_member").isEmpty() ? "" : "Team of " + v(m, "team_member")),
                            v(m, "project_detail")});
                    break;
                case "skills":
                    out.add(new String[]{v(m, "skill_title"), "", "", v(m, "skill_detaile")});
                    break;
                case "achievements":
                    out.add(new String[]{v(m, "achievement_title"), "", "", v(m, "achievement_detail")});
                    break;
                case "references":
                    out.add(new String[]{v(m, "refer_name"), "",
                            join(", ", v(m, "refer_designation"), v(m, "refer_organization")),
                            join(" | ", v(m, "refer_email"), v(m, "refer_phone"))});
                    break;
                default:
                    // languages, strengths, hobbies: one value each
                    out.add(new String[]{v(m, key.equals("languages") ? "language" : key.equals("strengths") ? "strength" : "hobby"), "", "", ""});
            }
        }
        return out;
    }

    private static String v(Map<String, String> m, String key) {
        String s = m.get(key);
        return s == null || s.equals("null") ? "" : s.trim();
    }

    private static String join(String sep, String... parts) {
        StringBuilder b = new StringBuilder();
        for (String s : parts) {
            if (!s.isEmpty())
                b.append(b.length() > 0 ? sep : "").append(s);
        }
        return b.toString();
    }

    /** Reads the JSON the app sends: objects become maps, arrays lists, other values strings. */
    private static Object json(String s, int[] at) {
        while (Character.isWhitespace(s.charAt(at[0])))
            at[0]++;
        char c = s.charAt(at[0]);
        if (c == '{' || c == '[') {
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            at[0]++;
            while (true) {
                while (Character.isWhitespace(s.charAt(at[0])))
                    at[0]++;
                if (s.charAt(at[0]) == ',') {
                    at[0]++;
                } else if (s.charAt(at[0]) == '}' || s.charAt(at[0]) == ']') {
                    at[0]++;
                    return c == '{' ? map : list;
                } else if (c == '{') {
                    String k = (String) json(s, at);
                    while (s.charAt(at[0]) != ':')
                        at[0]++;
                    at[0]++;
                    map.put(k, json(s, at));
                } else {
                    list.add(json(s, at));
                }
            }
        }
        StringBuilder b = new StringBuilder();
        if (c == '"') {
            for (at[0]++; (c = s.charAt(at[0]++)) != '"'; b.append(c)) {
                if (c == '\\') {
                    c = s.charAt(at[0]++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16);
                        at[0] += 4;
                    } else if ("nrtbf".indexOf(c) >= 0) {
                        c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
                    }
                }
            }
            return b.toString();
        }
        while (at[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(at[0])) < 0)
            b.append(s.charAt(at[0]++));
        return b.toString();
    }

    /** Writes the resume onto A4 pages, top to bottom, starting a page when one is full. */
    static class Layout {
        static final float W = PDRectangle.A4.getWidth(), H = PDRectangle.A4.getHeight(), M = 50;
        final PDDocument doc;
        final Template t;
        final PDType1Font regular, bold, italic;
        PDPageContentStream cs;
        float y;

        Layout(PDDocument doc, Template t) throws IOException {
            this.doc = doc;
            this.t = t;
            regular = new PDType1Font(t.regular);
            bold = new PDType1Font(t.bold);
            italic = new PDType1Font(t.italic);
            page();
        }

        void page() throws IOException {
            if (cs != null)
                cs.close();
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            cs = new PDPageContentStream(doc, page);
            y = H - M;
        }

        void need(float h) throws IOException {
            if (y - h < M)
                page();
        }

        /** s with what the font cannot show replaced by '?'. */
        String clean(PDType1Font f, String s) {
            StringBuilder b = new StringBuilder();
            for (char c : s.toCharArray()) {
                try {
                    f.encode(String.valueOf(c));
                    b.append(c);
                } catch (Exception e) {
                    b.append('?');
                }
            }
            return b.toString();
        }

        float width(PDType1Font f, float size, String s) throws IOException {
            return f.getStringWidth(clean(f, s)) / 1000 * size;
        }

        void text(PDType1Font f, float size, Color c, float x, float yy, String s) throws IOException {
            cs.beginText();
            cs.setFont(f, size);
            cs.setNonStrokingColor(c);
            cs.newLineAtOffset(x, yy);
            cs.showText(clean(f, s));
            cs.endText();
        }

        /** Writes s wrapped to the text width, indented by indent. */
        void lines(PDType1Font f, float size, Color c, float indent, String s) throws IOException {
            for (String line : wrap(f, size, s, W - 2 * M - indent)) {
                need(size * 1.4f);
                y -= size * 1.4f;
                text(f, size, c, M + indent, y, line);
            }
        }

        List<String> wrap(PDType1Font f, float size, String s, float w) throws IOException {
            List<String> out = new ArrayList<>();
            for (String para : s.split("\r?\n")) {
                String line = "";
                for (String word : para.trim().split("\\s+")) {
                    String next = line.isEmpty() ? word : line + " " + word;
                    if (!line.isEmpty() && width(f, size, next) > w) {
                        out.add(line);
                        line = word;
                    } else {
                        line = next;
                    }
                }
                out.add(line);
            }
            return out;
        }

        /** Draws img fitted into the box whose top left corner is x, top. */
        void image(PDImageXObject img, float x, float top, float w, float h) throws IOException {
            float scale = Math.min(w / img.getWidth(), h / img.getHeight());
            cs.drawImage(img, x, top - img.getHeight() * scale, img.getWidth() * scale, img.getHeight() * scale);
        }

        void header(Map<String, String> p, PDImageXObject picture) throws IOException {
            String contact = join("  |  ", v(p, "email"), v(p, "phone"));
            String address = join(", ", v(p, "address"), v(p, "city"), v(p, "state"), v(p, "country"), v(p, "pincode"));
            String links = join("  |  ", v(p, "linkedinlink"), v(p, "websitelink"));
            if (t.style == 1) {
                float band = 130;
                cs.setNonStrokingColor(t.accent);
                cs.addRect(0, H - band, W, band);
                cs.fill();
                float x = M;
                if (picture != null) {
                    image(picture, M, H - 15, 80, 100);
                    x = M + 95;
                }
                y = H - 55;
                text(bold, 26, Color.WHITE, x, y, v(p, "name"));
                for (String s : new String[]{contact, address, links}) {
                    if (!s.isEmpty()) {
                        y -= 15;
                        text(regular, 10, Color.WHITE, x, y, s);
                    }
                }
                y = H - band - 10;
            } else if (t.style == 0) {
                float w = W - 2 * M - (picture != null ? 95 : 0);
                if (picture != null)
                    image(picture, W - M - 80, y, 80, 100);
                float top = y;
                y -= 24;
                text(bold, 24, t.accent, M + (w - width(bold, 24, v(p, "name"))) / 2, y, v(p, "name"));
                for (String s : new String[]{contact, address, links}) {
                    if (!s.isEmpty()) {
                        y -= 15;
                        text(regular, 10, Color.DARK_GRAY, M + (w - width(regular, 10, s)) / 2, y, s);
                    }
                }
                y = Math.min(y, picture != null ? top - 100 : y) - 10;
                cs.setStrokingColor(t.accent);
                cs.setLineWidth(1.5f);
                cs.moveTo(M, y);
                cs.lineTo(W - M, y);
                cs.stroke();
            } else {
                if (picture != null)
                    image(picture, W - M - 60, y, 60, 75);
                float top = y;
                y -= 20;
                text(bold, 20, t.accent, M, y, v(p, "name"));
                y -= 4;
                for (String line : wrap(regular, 9, join("  |  ", contact, address, links), W - 2 * M - 70)) {
                    y -= 12;
                    text(regular, 9, Color.DARK_GRAY, M, y, line);
                }
                y = Math.min(y, picture != null ? top - 75 : y) - 6;
                cs.setNonStrokingColor(t.accent);
                cs.addRect(M, y, W - 2 * M, 2);
                cs.fill();
            }
        }

        void heading(String title) throws IOException {
            need(50);
            if (t.style == 0) {
                y -= 22;
                text(bold, 13, t.accent, M, y, title.toUpperCase());
                y -= 5;
                cs.setStrokingColor(t.accent);
                cs.setLineWidth(0.7f);
                cs.moveTo(M, y);
                cs.lineTo(W - M, y);
                cs.stroke();
            } else if (t.style == 1) {
                y -= 24;
                text(bold, 14, t.accent, M, y, title);
                y -= 6;
                cs.setNonStrokingColor(t.accent);
                cs.addRect(M, y, 40, 2);
                cs.fill();
            } else {
                y -= 20;
                cs.setNonStrokingColor(mix(t.accent, 0.2f));
                cs.addRect(M, y - 4, W - 2 * M, 16);
                cs.fill();
                text(bold, 11, Color.BLACK, M + 4, y, title);
                y -= 4;
            }
            y -= 2;
        }

        /** One entry: title with its note at the right, then subtitle and text. */
        void entry(String[] e, boolean bullet) throws IOException {
            float size = t.size;
            if (bullet) {
                lines(regular, size, Color.BLACK, 8, "\u2022 " + e[0]);
                return;
            }
            if (!e[0].isEmpty()) {
                need(size * 4);
                y -= size * 1.6f;
                text(bold, size + 1, Color.BLACK, M, y, e[0]);
                if (!e[1].isEmpty())
                    text(italic, size, Color.DARK_GRAY, W - M - width(italic, size, e[1]), y, e[1]);
            }
            if (!e[2].isEmpty())
                lines(italic, size, Color.DARK_GRAY, 0, e[2]);
            if (!e[3].isEmpty())
                lines(regular, size, Color.BLACK, 0, e[3]);
        }

        /** The declaration with date and place, and the signature over the name at the right. */
        void declaration(Map<String, String> p, PDImageXObject signature) throws IOException {
            if (v(p, "declaration").isEmpty())
                return;
            // The declaration is kept on one page with its date, place and signature.
            need(110);
            heading("Declaration");
            lines(regular, t.size, Color.BLACK, 0, v(p, "declaration"));
            need(70);
            y -= 10;
            float top = y;
            if (signature != null)
                image(signature, W - M - 130, top, 130, 45);
            lines(regular, t.size, Color.BLACK, 0, "Date: " + v(p, "date"));
            lines(regular, t.size, Color.BLACK, 0, "Place: " + v(p, "place"));
            y = Math.min(y, top - 50) - t.size;
            text(bold, t.size, Color.BLACK, W - M - width(bold, t.size, v(p, "name")), y, v(p, "name"));
        }
    }
}
