// Stand-in for the app's backend, which can't be had. It answers the calls in
// src/main/java/live/takbeer/api/ApiInterface.kt (base URL http://localhost:8089/api/) from
// data.json and the request's form fields, and serves the placeholder PNGs in images/.
// Plain Node.js (20+), no npm packages. Start: node stubs/server/server.js  (env PORT, default 8089)
//
// data.json is re-read on every request, so edits (e.g. force_update "Enable") apply at once.
// Paths in it that start with "/" are served here and are made absolute from the Host header.
// Times ("HH:mm", play_status, today's date) use this machine's local time zone.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const PORT = Number(process.env.PORT) || 8089;
const DATA_FILE = path.join(__dirname, 'data.json');
const IMAGES_DIR = path.join(__dirname, 'images');
const DAYS = ['Sun', 'Mon', 'Tue', 'Wed', 'Thu', 'Fri', 'Sat'];

class HttpError extends Error {
  constructor(status, message) { super(message); this.status = status; }
}

const pad = (n) => String(n).padStart(2, '0');
const ymd = (d) => `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())}`;
const hhmm = (min) => `${pad(Math.floor(min / 60) % 24)}:${pad(min % 60)}`;
const toMin = (s) => { const [h, m] = String(s).split(':').map(Number); return h * 60 + m; };
const toInt = (v) => Number.parseInt(v, 10) || 0; // Gson wants Ints here: never send text
const abs = (base, v) => (typeof v === 'string' && v.startsWith('/') ? base + v : v);

// "yyyy-MM-dd" -> local midnight of that day, or null when it isn't a real date.
function parseDate(s) {
  const m = /^(\d{4})-(\d{2})-(\d{2})$/.exec(s || '');
  if (!m) return null;
  const d = new Date(+m[1], +m[2] - 1, +m[3]);
  return ymd(d) === s ? d : null;
}

// A channel's programmes on a date (schedules are kept per weekday), with times worked out and
// play_status from the clock: only today's list has LIVE; earlier days are all PREVIOUS, later
// days all UPCOMING. Null when the channel has no schedule for that weekday.
function dayProgrammes(data, channelId, date, now, base) {
  const week = (data.schedules || {})[channelId];
  const list = week && week[DAYS[date.getDay()]];
  if (!Array.isArray(list) || list.length === 0) return null;
  const day = ymd(date), today = ymd(now);
  const nowMin = now.getHours() * 60 + now.getMinutes();
  const logo = ((data.channels || {})[channelId] || {}).logo;
  return [...list].sort((a, b) => toMin(a.start) - toMin(b.start)).map((p, i) => {
    const start = toMin(p.start), end = start + toInt(p.duration);
    let status = 'UPCOMING';
    if (day < today || (day === today && nowMin >= end)) status = 'PREVIOUS';
    else if (day === today && nowMin >= start) status = 'LIVE';
    return {
      item_list_position: i,
      schedule_id: toInt(day.slice(2).replace(/-/g, '') + pad(i + 1)), // yyMMddNN
      program_name: p.name,
      program_time: hhmm(start),
      program_synopsis: p.synopsis || '',
      program_image: abs(base, p.image || logo || ''),
      program_duration: `${toInt(p.duration)} min`,
      play_status: status,
      start_time: hhmm(start),
      end_time: hhmm(end),
    };
  });
}

// The programme on air now on a channel, or undefined.
const onAir = (data, channelId, now) =>
  (dayProgrammes(data, channelId, now, now, '') || []).find((p) => p.play_status === 'LIVE');

// One CatListDetailResponse. Every String field is present (the app calls .equals on some of
// them); channel name and Sky EPG number default to the channel's own.
const ITEM_STRINGS = ['program_head', 'program_detail', 'image', 'url', 'link', 'channel_id',
  'channel_name', 'program_date', 'banner_icon', 'banner_button', 'is_website', 'sky_epg_no'];
function listItem(data, it, position, ctx, isLiveRow) {
  const channel = (data.channels || {})[it.channel_id] || {};
  const out = { item_list_position: position, video_id: toInt(it.video_id) };
  for (const k of ITEM_STRINGS) out[k] = it[k] ?? '';
  out.channel_name = it.channel_name ?? channel.name ?? '';
  out.sky_epg_no = it.sky_epg_no ?? channel.sky_epg_no ?? '';
  out.is_website = it.is_website ?? 'NO';
  out.is_epg = isLiveRow && (data.schedules || {})[it.channel_id] ? 'YES' : 'NO';
  if (it.image_portrait || it.image_landscape) { // banners carry both; banner_type picks one
    out.image = (ctx.bannerType === 'LANDSCAPE' ? it.image_landscape : it.image_portrait) || '';
  }
  for (const k of ['image', 'url', 'banner_icon']) out[k] = abs(ctx.base, out[k]);
  const airing = isLiveRow && onAir(data, it.channel_id, ctx.now);
  if (airing) { // the home screen's live cards show program_detail over program_date
    out.program_detail = airing.program_name;
    out.program_date = `${airing.start_time} - ${airing.end_time}`;
  }
  return out;
}

// Categories in the order the app expects: "0" (banners) first, "1" (live channels) second.
const rank = (c) => ({ 0: 0, 1: 1 }[c.category_id] ?? 2);
const orderedCategories = (data) => [...(data.categories || [])].sort((a, b) => rank(a) - rank(b));

const handlers = {
  'POST /api/getversion': (data, f, ctx) => {
    const s = data.settings || {};
    return { ...s, app_bg: abs(ctx.base, s.app_bg),
      push_notification_status: toInt(s.push_notification_status), msg_notify: toInt(s.msg_notify) };
  },

  'POST /api/getchannels': (data, f, ctx) => ({
    category_details: orderedCategories(data).map((c, ci) => ({
      category_id: c.category_id,
      name: c.name,
      list_details: (c.items || []).map((it) => listItem(data, it, ci, ctx, c.category_id === '1')),
    })),
  }),

  'GET /api/librarylist': (data, f, ctx) => ({
    vod_list: (data.library || []).map((v, i) => ({
      program_name: v.program_name, item_list_position: i,
      views: toInt(v.views), likes: String(v.likes ?? '0'), dislikes: toInt(v.dislikes),
      program_date: v.program_date || '', program_image: abs(ctx.base, v.program_image || ''),
      program_synopsis: v.program_synopsis || '', url: abs(ctx.base, v.url || ''),
    })),
  }),

  'GET /api/getdates': (data, f, ctx) => ({
    dates: Array.from({ length: 7 }, (_, i) => {
      const d = new Date(ctx.now.getFullYear(), ctx.now.getMonth(), ctx.now.getDate() + i);
      // DateEpgListAdapter puts date_shown_value in R.id.date_word (small, on top) and date_shown
      // in R.id.date_int (large, bold, below): so the weekday goes in the first, the day in the second.
      return { date_shown_value: DAYS[d.getDay()], date_shown: pad(d.getDate()), date_value: ymd(d) };
    }),
  }),

  'POST /api/getepglist': (data, f, ctx) => {
    const date = f.current_date ? parseDate(f.current_date) : ctx.now;
    if (!date) throw new HttpError(400, 'current_date must be yyyy-MM-dd');
    const list = dayProgrammes(data, f.channel_id, date, ctx.now, ctx.base);
    return {
      current_date: ymd(date),
      current_time: `${hhmm(ctx.now.getHours() * 60 + ctx.now.getMinutes())}:${pad(ctx.now.getSeconds())}`,
      epg_available: list ? 'YES' : 'NO',
      current_day_list: list || [],
    };
  },

  'POST /api/livecategorylist': (data, f, ctx) => {
    if (!f.channel_id) throw new HttpError(400, 'channel_id is required');
    const live = (data.live || {})[f.channel_id];
    if (!live) throw new HttpError(404, `no channel ${f.channel_id}`);
    const rows = (live.rows || []).map((id) => (data.categories || []).find((c) => c.category_id === id))
      .filter(Boolean);
    const now = onAir(data, f.channel_id, ctx.now);
    return {
      category_details: rows.map((c, ri) => ({
        category_id: c.category_id, name: c.name,
        list_details: (c.items || []).map((it) => listItem(data, it, ri, ctx, false)),
      })),
      program_head: now ? now.program_name : live.program_head,
      program_detail: now ? now.program_synopsis : live.program_detail,
      program_date: now ? `${now.start_time} - ${now.end_time}` : live.program_date,
      description_link: live.description_link,
      is_ad: live.is_ad || 'NO',
      ad_logo: abs(ctx.base, live.ad_logo || ''),
      ad_header: live.ad_header || '', ad_description: live.ad_description || '',
      ad_btn_name: live.ad_btn_name || '', ad_btn_url: live.ad_btn_url || '',
    };
  },

  'GET /api/azantiming': (data, f, ctx) => {
    const a = data.azan || {};
    const hijri = a.hijri_date && a.hijri_date !== 'auto' ? a.hijri_date
      : new Intl.DateTimeFormat('en-GB-u-ca-islamic-umalqura', { day: 'numeric', month: 'long', year: 'numeric' }).format(ctx.now);
    return {
      hijiri_date: hijri, // sic: the app's key
      english_date_shown: new Intl.DateTimeFormat('en-GB', { weekday: 'long', day: 'numeric', month: 'long', year: 'numeric' }).format(ctx.now),
      english_date_value: ymd(ctx.now),
      location: a.location || '',
      prayer_time: (a.prayer_time || []).map((p) => ({ name: p.name, timing: p.timing })),
    };
  },
};

function send(res, status, body, type = 'application/json; charset=utf-8') {
  const buf = Buffer.isBuffer(body) ? body : Buffer.from(JSON.stringify(body));
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': buf.length });
  res.end(buf);
}

function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    let size = 0;
    req.on('data', (c) => { size += c.length; if (size > 1e6) req.destroy(); else chunks.push(c); });
    req.on('end', () => resolve(Buffer.concat(chunks).toString('utf8')));
    req.on('error', reject);
  });
}

async function handle(req, res) {
  const url = new URL(req.url, 'http://x');
  const fields = Object.fromEntries(url.searchParams); // form fields; query ones too, for curl
  const body = await readBody(req);
  if (body) Object.assign(fields, Object.fromEntries(new URLSearchParams(body)));
  res.logFields = fields;

  const img = req.method === 'GET' && /^\/images\/([A-Za-z0-9_-]+)\.png$/.exec(url.pathname);
  if (img) {
    return fs.readFile(path.join(IMAGES_DIR, `${img[1]}.png`), (err, png) =>
      (err ? send(res, 404, { error: 'no such image' }) : send(res, 200, png, 'image/png')));
  }
  const handler = handlers[`${req.method} ${url.pathname}`];
  if (!handler) {
    const other = Object.keys(handlers).find((k) => k.split(' ')[1] === url.pathname);
    if (other) res.setHeader('Allow', other.split(' ')[0]);
    return send(res, other ? 405 : 404, { error: other ? 'method not allowed' : 'not found' });
  }
  let data;
  try { data = JSON.parse(fs.readFileSync(DATA_FILE, 'utf8')); } catch (e) { throw new HttpError(500, `data.json: ${e.message}`); }
  const ctx = {
    now: new Date(),
    base: `http://${req.headers.host || `localhost:${PORT}`}`,
    bannerType: String(fields.banner_type || '').toUpperCase() === 'LANDSCAPE' ? 'LANDSCAPE' : 'PORTRAIT',
  };
  return send(res, 200, handler(data, fields, ctx));
}

const server = http.createServer((req, res) => {
  res.on('finish', () => {
    const f = res.logFields && Object.keys(res.logFields).length ? ` ${JSON.stringify(res.logFields)}` : '';
    console.log(`${new Date().toISOString()} ${req.method} ${req.url}${f} -> ${res.statusCode}${res.logError ? ` (${res.logError})` : ''}`);
  });
  handle(req, res).catch((err) => {
    res.logError = err.message;
    if (!res.headersSent) send(res, err.status || 500, { error: err.message });
  });
});

server.listen(PORT, () => console.log(`stand-in backend on http://localhost:${PORT}/api/ (data: ${DATA_FILE})`));
